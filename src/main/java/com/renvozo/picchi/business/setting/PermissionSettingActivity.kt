/*
 * Shows a permission settings list with the current status of camera, storage and notification
 * access, plus a description link in the China region, and sends taps to system settings pages or
 * a web page. Grant results are read into Compose states in onCreate and again on every onResume,
 * and the screen content is then set again from items built from those states. A notification tap
 * opens the app's notification settings and raises a flag. The next onResume clears that flag and
 * asks the push SDK to request notification permission. Each settings launch falls back to the app
 * details page and then to the general settings page if it throws.
 */
package com.renvozo.picchi.business.setting

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import app.basecompose.BaseActivity
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.PicchiSharedEnv
import app.setting.model.PermissionItem
import com.renvozo.picchi.business.setting.model.PermissionType
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.bradeza.sdk.MeituPush
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

class PermissionSettingActivity : BaseActivity() {

    /**
     * These three states hold the last grant results read by refreshPermissionStates;
     * buildPermissionItems reads them to pick each row's label and enabled flag.
     */
    private val cameraGranted = mutableStateOf(false)
    private val storageGranted = mutableStateOf(false)
    private val notificationsEnabled = mutableStateOf(false)
    /**
     * True only after the app notification settings page launched without throwing; the next
     * onResume reads it and clears it.
     */
    private var awaitingNotificationReturn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // States are read before the content is set, so the first list shows real grant status
        // rather than the false defaults.
        refreshPermissionStates()
        setPermissionContent()
    }

    override fun onResume() {
        super.onResume()
        // The user may have changed grants in system settings while away, so states are read again
        // and the content is set again with newly built items.
        refreshPermissionStates()
        setPermissionContent()
        // Holds only on the first resume after the notification settings page from the
        // NOTIFICATION branch was opened, so the request runs once per visit.
        if (awaitingNotificationReturn) {
            MeituPush.requestNotificationPermission(this)
            awaitingNotificationReturn = false
        }
    }

    private fun setPermissionContent() {
        setBaseContent { innerPadding ->
            PermissionSettingScreen(
                permissions = buildPermissionItems(),
                innerPadding = innerPadding,
                onBack = { finish() },
                onItemClick = { item -> onItemClick(item.type) }
            )
        }
    }

    private fun onItemClick(type: PermissionType) {
        when (type) {
            PermissionType.DESCRIPTION -> {
                // The base URL follows the build environment, and all four values are covered;
                // STAGING, for example, opens the beta host with "/user-rights" appended.
                val baseUrl = when(Picchi.environment) {
                    PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> {
                        "http://pre.sample-app.example"
                    }
                    PicchiSharedEnv.STAGING -> {
                        "https://beta.sample-app.example"
                    }
                    PicchiSharedEnv.PRODUCTION -> {
                        "https://sample-app.example"
                    }
                }
                startActivity(
                    Intent(this, WebActivity::class.java).apply {
                        putExtra("url","$baseUrl/user-rights")
                        putExtra("title", getString(R.string.setting_permission_desc))
                    }
                )
            }
            // Camera and storage have no page of their own here, so both open the app details
            // settings page.
            PermissionType.CAMERA,
            PermissionType.STORAGE -> openAppSettings()
            PermissionType.NOTIFICATION -> {
                try {
                    val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
                        putExtra("android.provider.extra.APP_PACKAGE", packageName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                    // Set after startActivity returns, so a launch that throws leaves the flag
                    // false.
                    awaitingNotificationReturn = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On this fallback the flag stays false, so no notification request follows on
                    // resume.
                    try {
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            data = Uri.fromParts("package", packageName, null)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        // Last fallback after both app-specific pages failed to open.
                        openSettings()
                    }
                }
            }
        }
    }

    private fun openAppSettings() {
        try {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                data = Uri.fromParts("package", packageName, null)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the app details page cannot be opened, the general settings page is tried
            // instead.
            openSettings()
        }
    }

    private fun openSettings() {
        try {
            val intent = Intent("android.settings.SETTINGS").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        } catch (e: Exception) {
            // A failure here is only printed, and the tap has no visible effect.
            e.printStackTrace()
        }
    }

    private fun refreshPermissionStates() {
        // Zero is PackageManager.PERMISSION_GRANTED, so only an exact grant counts.
        cameraGranted.value = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == 0

        // From Android 13 image reading is checked with READ_MEDIA_IMAGES; older versions check
        // READ_EXTERNAL_STORAGE.
        val readStorageGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == 0
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == 0
        }

        // From Android 10 write access is treated as granted without a check; below that,
        // WRITE_EXTERNAL_STORAGE must also be granted.
        val writeStorageGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            true
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0
        }

        // Storage shows as authorized only if both checks pass; on Android 9 with read granted but
        // write denied, the row shows unauthorized.
        storageGranted.value = readStorageGranted && writeStorageGranted
        notificationsEnabled.value = NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    private fun buildPermissionItems(): ArrayList<PermissionItem> {
        return arrayListOf<PermissionItem>().apply {
            // The description row appears only in the China region, with no subtitle, no status
            // label and isEnabled false; tapping it opens the user-rights page.
            if (RegionHelper.isChina()) {
                add(
                    PermissionItem(
                        type = PermissionType.DESCRIPTION,
                        title = getString(R.string.setting_permission_desc),
                        subtitle = null,
                        trailingTitle = null,
                        isEnabled = false
                    )
                )
            }

            // Each permission row shows the authorized or unauthorized label and uses its grant
            // state as isEnabled.
            add(
                PermissionItem(
                    type = PermissionType.CAMERA,
                    title = getString(R.string.setting_permission_camera_title),
                    subtitle = getString(R.string.setting_permission_camera_desc),
                    trailingTitle = if (cameraGranted.value) getString(R.string.setting_permission_status_authorized) else getString(R.string.setting_permission_status_unauthorized),
                    isEnabled = cameraGranted.value
                )
            )
            add(
                PermissionItem(
                    type = PermissionType.STORAGE,
                    title = getString(R.string.setting_permission_storage_title),
                    subtitle = getString(R.string.setting_permission_storage_desc),
                    trailingTitle = if (storageGranted.value) getString(R.string.setting_permission_status_authorized) else getString(R.string.setting_permission_status_unauthorized),
                    isEnabled = storageGranted.value
                )
            )
            add(
                PermissionItem(
                    type = PermissionType.NOTIFICATION,
                    title = getString(R.string.setting_permission_notification_title),
                    subtitle = getString(R.string.setting_permission_notification_desc),
                    trailingTitle = if (notificationsEnabled.value) getString(R.string.setting_permission_status_authorized) else getString(R.string.setting_permission_status_unauthorized),
                    isEnabled = notificationsEnabled.value
                )
            )
        }
    }
}
