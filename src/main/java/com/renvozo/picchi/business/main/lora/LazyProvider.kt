/*
 * Registers a high-importance notification channel the first time its id is read and hands that id
 * to callers.
 */
package com.renvozo.picchi.business.main.lora

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.main.MainApplication
import com.renvozo.picchi.R

/**
 * The lazy block runs once, on first access, and later reads return the cached id, so the channel
 * is registered only once per process.
 */
val orderNotificationChannelId: String by lazy {
    val channel = NotificationChannel(
        "AppNotice",
        MainApplication.instance.getString(R.string.lora_train_task_finish),
        NotificationManager.IMPORTANCE_HIGH
    )
    val notificationManager =
        MainApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
    notificationManager.createNotificationChannel(channel)
    channel.id
}
