/*
 * Robolectric tests that drive MainActivity with fake step-detector events and check the
 * daily-target notification. Each test grants permissions, adds the sensor and seeds preferences
 * before launching, because the activity reads them on start. Steps are then fed through the
 * sensor, and the result is read both from the Compose screen and from the notifications recorded
 * by the shadow NotificationManager.
 */
package com.dorrera.app

import android.Manifest
import android.app.NotificationManager
import android.hardware.Sensor
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TargetNotificationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The shadow keeps every notification posted during the test, so later counts include earlier
     * posts.
     */
    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun `crossing the target posts one notification and the home celebrates`() {
        grant(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)
        val detector = addSensor(Sensor.TYPE_STEP_DETECTOR)
        seed("daily_target" to 100, "steps_${day()}" to 98)
        launch().use {
            assertTrue(compose.shows("Small small waka still dey count! \uD83D\uDC99"))
            // 98 plus four steps gives 102. The target of 100 is passed at the second step, yet
            // exactly one notification is expected.
            repeat(4) { sendSensor(detector) }
            assertTrue(compose.shows("You don reach your target! \uD83C\uDF89"))
            val notifications = posted()
            assertEquals(1, notifications.size)
            assertEquals(R.drawable.waka_notification_silhouette, notifications[0].smallIcon.resId)
            val opens = shadowOf(notifications[0].contentIntent).savedIntent
            assertEquals(MainActivity::class.java.name, opens.component?.className)
        }
    }

    @Test
    fun `no notification below the target, without the permission, or without a target`() {
        grant(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)
        val detector = addSensor(Sensor.TYPE_STEP_DETECTOR)
        seed("daily_target" to 100, "steps_${day()}" to 90)
        launch().use {
            // 90 plus nine steps gives 99, one short of the target of 100.
            repeat(9) { sendSensor(detector) }
            assertTrue(compose.shows("99"))
        }
        // Checked after the scenario closes, so nothing posted while it ran is missed.
        assertEquals(0, posted().size)
        seed("daily_target" to 0)
        // With the target seeded as 0, the direct call must post nothing.
        WakaTargetReachedNotification.check(app, 0, 500)
        assertEquals(0, posted().size)
        seed("daily_target" to 100)
        // Denying the permission after restoring the target isolates the permission as the only
        // reason nothing is posted.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        WakaTargetReachedNotification.check(app, 99, 100)
        assertEquals(0, posted().size)
    }
}
