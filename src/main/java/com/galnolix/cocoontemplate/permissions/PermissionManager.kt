/*
 * Requests Android runtime permissions from an activity or a CocoonFragmentHelper and reports each
 * permission's outcome to an OnPermissionListener. A request call first reports permissions that
 * are already held through onPermissionAlreadyGranted. It then asks the system for the rest under
 * the shared request code. The host must forward its own result callback to the matching
 * onRequestPermissionsResult method, which sorts each returned permission into granted, denied or
 * never-ask-again and then calls onPermissionCheckFinished. The permissionGranted and
 * isPermissionGranted helpers read the current state without prompting.
 */
package com.galnolix.cocoontemplate.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.galnolix.cocoontemplate.base_classes.CocoonFragmentHelper

class PermissionManager {

    /**
     * Every callback has an empty default body, so callers override only the outcomes they need.
     */
    interface OnPermissionListener {
        fun onPermissionCheckFinished() = Unit
        fun onPermissionDenied(permissionName: String) = Unit
        fun onPermissionGranted(permissionName: String) = Unit
        fun onNeverAskAgain(permissionName: String) = Unit
        fun onPermissionAlreadyGranted(permissionName: String) = Unit
    }

    companion object {
        /**
         * Tags requests made here, and both result handlers ignore any callback with a different
         * code, so other requests in the same host need a different value.
         */
        const val requestCode = 444

        fun requestPermission(
            activity: Activity,
            listener: OnPermissionListener,
            vararg strings: String
        ) {
            // Collects only the permissions still missing; granted ones are reported at once and
            // never sent to the system dialog.
            val permissionMap = mutableListOf<String>()
            strings.forEach { permission ->
                if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // Below API 23 there are no runtime requests, so a missing permission is
                    // neither requested nor reported to the listener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionMap.add(permission)
                    }
                } else {
                    listener.onPermissionAlreadyGranted(permission)
                }
            }
            // When nothing is missing, no system request is made and so no result callback follows
            // to trigger onPermissionCheckFinished.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionMap.isNotEmpty()) {
                activity.requestPermissions(permissionMap.toTypedArray(), requestCode)
            }
        }

        fun requestPermissionFragment(
            cocoonFragmentHelper: CocoonFragmentHelper,
            listener: OnPermissionListener,
            vararg strings: String
        ) {
            val permissionMap = ArrayList<String>()
            // With a null helper context the first iteration throws NullPointerException; with no
            // permissions passed, nothing happens.
            strings.iterator().forEach { permission ->
                if (ContextCompat.checkSelfPermission(
                        cocoonFragmentHelper.context ?: throw NullPointerException(),
                        permission
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionMap.add(permission)
                    }
                } else {
                    listener.onPermissionAlreadyGranted(permission)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionMap.isNotEmpty()) {
                // The request goes through the helper's activity; if that is null, no dialog is
                // shown and no listener callback follows.
                cocoonFragmentHelper.activity?.requestPermissions(
                    permissionMap.toTypedArray(),
                    requestCode
                )
            }
        }

        fun onRequestPermissionsResult(
            activity: Activity,
            listener: OnPermissionListener,
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            // Only handle results of the request made by this manager
            if (requestCode == PermissionManager.requestCode) {
                // The outcome comes from the live permission state, not from grantResults, which
                // this method does not read.
                permissions.forEachIndexed { index, permission ->
                    if (ContextCompat.checkSelfPermission(activity, permission) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // A permission that is still missing and for which the system no longer
                        // offers a rationale is treated as never-ask-again; one that still gets a
                        // rationale counts as a plain denial.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                permission
                            )
                        ) {
                            listener.onNeverAskAgain(permission)
                        } else {
                            listener.onPermissionDenied(permission)
                        }
                    } else {
                        listener.onPermissionGranted(permission)
                    }
                }
                // Runs once per handled result, after all per-permission callbacks, even when
                // permissions is empty.
                listener.onPermissionCheckFinished()
            }
        }

        fun onRequestPermissionsResultFragment(
            cocoonFragmentHelper: CocoonFragmentHelper,
            listener: OnPermissionListener,
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            // Same decision as onRequestPermissionsResult, but checks against the helper's
            // activity; if that is null, the first permission examined throws
            // NullPointerException.
            if (requestCode == PermissionManager.requestCode) {
                permissions.forEach { permission ->
                    if (ContextCompat.checkSelfPermission(
                            cocoonFragmentHelper.activity ?: throw NullPointerException(),
                            permission
                        ) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                cocoonFragmentHelper.activity ?: throw NullPointerException(),
                                permission
                            )
                        ) {
                            listener.onNeverAskAgain(permission)
                        } else {
                            listener.onPermissionDenied(permission)
                        }
                    } else {
                        listener.onPermissionGranted(permission)
                    }
                }
                listener.onPermissionCheckFinished()
            }
        }

        fun permissionGranted(activity: Activity, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(
                activity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun permissionGrantedFragment(
            cocoonFragmentHelper: CocoonFragmentHelper,
            permission: String
        ): Boolean {
            // A helper with no context throws NullPointerException instead of returning false.
            return ContextCompat.checkSelfPermission(
                cocoonFragmentHelper.context ?: throw NullPointerException(),
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * These overloads give activity and fragment callers one name, and each forwards to the
         * matching check.
         */
        fun isPermissionGranted(
            activity: Activity,
            permissionName: String
        ) = permissionGranted(activity, permissionName)

        fun isPermissionGranted(
            cocoonFragmentHelper: CocoonFragmentHelper,
            permissionName: String
        ) = permissionGrantedFragment(cocoonFragmentHelper, permissionName)

    }
}
