package io.legado.app

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.qqxx.calculator.cartoon.R

/**
 * Keeps the splash screen while it runs, and shows push messages as notifications that open
 * BlankActivity with the message's bundle.
 */
object AppLifecycle {
    var splash: Activity? = null
        private set

    @JvmStatic
    fun attach(activity: Activity) {
        splash = activity
    }

    @JvmStatic
    fun detach() {
        splash = null
    }

    @JvmStatic
    fun showPushNotification(context: Context, bundle: Bundle, msg: String?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val intent = Intent(context, BlankActivity::class.java).putExtras(bundle)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // One request code per notification id: with a shared one, FLAG_UPDATE_CURRENT gave every
        // shown notification the newest message's link.
        val id = msg.hashCode()
        val pending = PendingIntent.getActivity(context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.mipmap.ic_book_default)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(msg)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        manager.notify(id, notification)
    }

    private const val CHANNEL = "push"
}
