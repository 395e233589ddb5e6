/*
 * Dialog button handler that asks to uninstall the given package, then reloads the list through
 * DownloadedViewModel and closes the dialog.
 */
package com.quavilio.app.videodownloader.features.downloaded

import android.content.DialogInterface
import com.blankj.utilcode.util.AppUtils

internal class UninstallClickListener(
    private val uninstallPackage: String,
    private val model: DownloadedViewModel
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        AppUtils.uninstallApp(uninstallPackage)
        model.restoreContent()
        di?.dismiss()
    }
}
