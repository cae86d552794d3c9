package com.dorrera.app

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

/**
 * Posts one notification when today's count crosses the daily target.
 */
internal object WakaTargetReachedNotification {
    private const val Channel = "waka_target_reached"
    private const val NotificationId = 1

    fun check(context: Context, oldSteps: Int, steps: Int) {
        val target = wakaPreferences(context).getInt("daily_target", 0)
        if (target <= 0 || oldSteps >= target || steps < target) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(NotificationChannel(Channel, "Daily target", NotificationManager.IMPORTANCE_DEFAULT))
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = Notification.Builder(context, Channel)
            .setSmallIcon(R.drawable.waka_notification_silhouette)
            .setContentTitle("You don reach your target! \uD83C\uDF89")
            .setContentText(String.format(Locale.US, "Your daily target of %,d steps is reached.", target))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        manager.notify(NotificationId, notification)
    }
}
