package com.dorrera.app

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Sensor
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StepCountingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `with the permission each detected step raises, saves and shows today's count`() {
        grant(Manifest.permission.ACTIVITY_RECOGNITION)
        val detector = addSensor(Sensor.TYPE_STEP_DETECTOR)
        seed("steps_${day()}" to 1200)
        launch().use {
            repeat(3) { sendSensor(detector) }
            assertTrue(compose.shows("1,203"))
            assertTrue(compose.shows("WAKI \uD83D\uDC63"))
            assertEquals(1203, prefs().getInt("steps_${day()}", 0))
            assertEquals(10_000, prefs().getInt("goal_${day()}", 0))
        }
    }

    @Test
    fun `without the permission nothing counts`() {
        val detector = addSensor(Sensor.TYPE_STEP_DETECTOR)
        launch().use {
            repeat(3) { sendSensor(detector) }
            assertTrue(compose.shows("0"))
            assertFalse(prefs().contains("steps_${day()}"))
        }
    }

    @Test
    fun `granting the permission the app asks for at start starts the count`() {
        val detector = addSensor(Sensor.TYPE_STEP_DETECTOR)
        launch().use { scenario ->
            scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertTrue(Manifest.permission.ACTIVITY_RECOGNITION in request.requestedPermissions)
                grant(*request.requestedPermissions)
                activity.onRequestPermissionsResult(
                    request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
                )
            }
            sendSensor(detector)
            assertEquals(1, prefs().getInt("steps_${day()}", 0))
        }
    }

    @Test
    fun `the counter adds its steps since the first reading, survives a reset and a restart`() {
        grant(Manifest.permission.ACTIVITY_RECOGNITION)
        val counter = addSensor(Sensor.TYPE_STEP_COUNTER)
        seed("steps_${day()}" to 300)
        launch().use {
            sendSensor(counter, 10_000f)
            sendSensor(counter, 10_450f)
            assertTrue(compose.shows("750"))
            // The phone restarted and its counter began again from zero: nothing is lost.
            sendSensor(counter, 20f)
            sendSensor(counter, 70f)
            assertTrue(compose.shows("800"))
        }
        // A new start picks up the same day's counter maths from the saved baseline.
        launch().use {
            sendSensor(counter, 100f)
            assertTrue(compose.shows("830"))
        }
        assertEquals(830, prefs().getInt("steps_${day()}", 0))
    }

    @Test
    fun `with both sensors the counter's steps count and the detector's are not added again`() {
        grant(Manifest.permission.ACTIVITY_RECOGNITION)
        val detector = addSensor(Sensor.TYPE_STEP_DETECTOR)
        val counter = addSensor(Sensor.TYPE_STEP_COUNTER)
        seed("steps_${day()}" to 1000)
        launch().use {
            sendSensor(counter, 100f)
            repeat(5) { sendSensor(detector) }
            sendSensor(counter, 105f)
            assertTrue(compose.shows("1,005"))
            assertEquals(1005, prefs().getInt("steps_${day()}", 0))
        }
    }
}
