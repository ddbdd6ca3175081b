/*
 * Acts as a zero-argument function whose result depends on the id fixed at construction, so one
 * class can back several lazily built values. Id 0 wraps the generated serializer of
 * LoraGenerateInputReq. Id 1 registers a high-importance notification channel and returns its id.
 * Any other id builds the serializer setup for the AppRoute subclasses. Nothing is cached here, so
 * each call repeats the work and any caching must come from whoever holds the instance.
 */
package com.renvozo.picchi.business.main.lora

import Vb.i_2
import Zb.f_2
import Zb.x0_2
import android.app.NotificationChannel
import android.app.NotificationManager
import app.startup.AppApplication
import com.renvozo.picchi.R
import navigation.AppRoute

/** Lazily built values; [id] selects which one is produced. */
class LazyInitializer(@JvmField val id: Int) : Function0<Any> {
    override fun invoke(): Any {
        // Any id other than 0 or 1, including negative ones, falls through to the AppRoute branch.
        when (id) {
            // Passes the generated LoraGenerateInputReq serializer to f_2 and returns what that
            // call yields.
            0 -> return f_2(LoraGenerateInputReq.serializer())
            1 -> {
                // The channel id is a fixed literal, so notifications must be posted with that
                // same id; the name users see comes from the download_name string resource.
                val channel = NotificationChannel(
                    "Meitu",
                    AppApplication.instance.getString(R.string.download_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                // The literal "notification" is the value of Context.NOTIFICATION_SERVICE, which
                // is why the cast to NotificationManager holds; registering an existing id again
                // does not add a second channel.
                val systemService = AppApplication.instance.getSystemService("notification")
                (systemService as NotificationManager).createNotificationChannel(channel)
                // The result here is the channel id String, not the channel object.
                return channel.id
            }
            else -> {
                // Polymorphic serializer over the AppRoute subclasses
                val serializer = i_2(
                    "com.renvozo.picchi.business.main.navigation.AppRoute",
                    AppRoute::class,
                    arrayOf(
                        AppRoute.SolraTro::class,
                        AppRoute.Album::class,
                        AppRoute.Home::class,
                        AppRoute.InspirationsSupplement::class,
                        AppRoute.AldeDex::class,
                        AppRoute.Save::class
                    ),
                    arrayOf(
                        x0_2(
                            "com.renvozo.picchi.business.main.navigation.AppRoute.SolraTro",
                            AppRoute.SolraTro,
                            arrayOf<Annotation>()
                        ),
                        AppRoute.Album.serializer(),
                        x0_2(
                            "com.renvozo.picchi.business.main.navigation.AppRoute.Home",
                            AppRoute.Home,
                            arrayOf<Annotation>()
                        ),
                        AppRoute.InspirationsSupplement.serializer(),
                        AppRoute.AldeDex.serializer(),
                        x0_2(
                            "com.renvozo.picchi.business.main.navigation.AppRoute.Save",
                            AppRoute.Save,
                            arrayOf<Annotation>()
                        )
                    )
                )
                // Field b is set to an empty list after construction, before the serializer is
                // returned.
                serializer.b = arrayOf<Annotation>().asList()
                return serializer
            }
        }
    }
}
