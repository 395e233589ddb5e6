/*
 * Fragment helpers for deleting media with the user's consent, for checking and requesting the
 * storage permission that writePermission selects, and for confirming a deletion in a dialog.
 * Deletion either asks the system through a MediaStore delete request or deletes directly. If a
 * direct delete fails, it falls back to the user-action intent that a RecoverableSecurityException
 * carries. Both consent paths go through the caller's launcher, so the caller receives the
 * outcome. Permission requests use EasyPermissions with request code 9 and show a rationale when
 * the system says one is due.
 */
package com.quavilio.app.videodownloader.core.ext

import android.app.RecoverableSecurityException
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.quavilio.app.videodownloader.R
import com.blankj.utilcode.util.LogUtils
import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.helpers.base.PermissionsHelper
import com.vmadalin.easypermissions.models.PermissionRequest

fun Fragment.deleteConfirmed(launcher: ActivityResultLauncher<IntentSenderRequest>, uri: Uri) {
    val contentResolver = requireContext().contentResolver
    // On R and above, no direct delete is tried; the system dialog decides, and the result arrives
    // through the launcher.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val intent = MediaStore.createDeleteRequest(requireContext().contentResolver, listOf(uri))
        launcher.launch(
            IntentSenderRequest.Builder(intent).build(),
            null
        )
    } else {
        try {
            contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            LogUtils.e(e)
            // On Q and above, a RecoverableSecurityException leads to a consent prompt. Any other
            // exception, and any failure below Q, ends after logging and the item stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val recoverableSecurityException = e as? RecoverableSecurityException
                val intentSender =
                    recoverableSecurityException?.userAction?.actionIntent?.intentSender ?: return
                launcher.launch(IntentSenderRequest.Builder(intentSender).build(), null)
            }
        }
    }
}

fun Fragment.isReadWritePermissionGranted(): Boolean {
    // Returns false when the fragment is detached, instead of throwing.
    val activity = activity ?: return false
    return EasyPermissions.hasPermissions(
        activity, writePermission
    )
}


fun Fragment.isReadWritePermissionPermanentlyDenied(): Boolean {
    val helper = PermissionsHelper.newInstance(this)
    // Denied permanently when the system no longer offers a rationale
    return listOf(writePermission).any { !helper.shouldShowRequestPermissionRationale(it) }
}

fun Fragment.requestReadWritePermission() {
    fun Context.hasPermission(permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, permission)
    }

    // requireActivity throws if the fragment is not attached.
    val context = requireActivity()

    if (!context.hasPermission(writePermission)) {
        val rationale = context.getString(R.string.msg_write_external_storage_permission_rationale)
        val perms = arrayOf(writePermission)
        val request = PermissionRequest.Builder(context)
            .code(9)
            .perms(perms)
            .rationale(rationale)
            .build()
        if (!context.hasPermission(request.perms[0])) {
            val helper = PermissionsHelper.newInstance(context)
            // Shows the rationale first when the system says one is due; otherwise the permission
            // is requested straight away.
            if (request.perms.any { helper.shouldShowRequestPermissionRationale(it) }) {
                helper.showRequestPermissionRationale(request)
            } else {
                helper.directRequestPermissions(request.code, request.perms)
            }
        } else {
            // Feeds a synthetic granted result to EasyPermissions, so the activity's callbacks run
            // as if the request succeeded.
            EasyPermissions.onRequestPermissionsResult(
                request.code,
                request.perms,
                intArrayOf(PackageManager.PERMISSION_GRANTED),
                context
            )
        }
    }
}

fun Fragment.showConfirmDeleteAlert(title: String, confirmed: () -> Unit) {
    val message = getString(R.string.delete_song_confirm_message, title)
    // The two-argument Html.fromHtml exists only from N; older versions fall back to the
    // one-argument form.
    val htmlAsSpanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(message)
    }
    // confirmed runs only on OK; cancel just dismisses the dialog.
    AlertDialog.Builder(requireActivity())
        .setTitle(R.string.delete_confirm_title)
        .setMessage(htmlAsSpanned)
        .setNegativeButton(android.R.string.cancel) { di, _ -> di?.dismiss() }
        .setPositiveButton(android.R.string.ok) { _, _ -> confirmed() }
        .show()
}
