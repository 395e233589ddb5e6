/*
 * Base activity that passes runtime permission results on to EasyPermissions and closes itself
 * when the user declines a rationale dialog.
 */
package com.quavilio.app.videodownloader.core.permissions

import androidx.appcompat.app.AppCompatActivity
import com.vmadalin.easypermissions.EasyPermissions

open class WriteStoragePermissionActivity : AppCompatActivity(), EasyPermissions.RationaleCallbacks {

    /**
     * Each object in this list is passed to EasyPermissions as a receiver of permission results;
     * while the list is empty, none is notified.
     */
    val receivers = arrayListOf<Any>()

    override fun onRationaleAccepted(requestCode: Int) {
    }

    override fun onRationaleDenied(requestCode: Int) {
        finishAfterTransition()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, *receivers.toTypedArray()
        )
    }
}
