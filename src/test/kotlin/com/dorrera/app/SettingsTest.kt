package com.dorrera.app

import android.provider.Settings
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `settings are changed, saved and kept after a restart`() {
        launch().use {
            compose.tap("Settings")
            compose.tap("12000")
            compose.tap("Kilometers")
            compose.onNode(isToggleable()).performScrollTo().performClick()
            compose.tap("\uD83C\uDF19 Dark")
            assertEquals(12_000, prefs().getInt("daily_target", 0))
            assertEquals("Kilometers", prefs().getString("distance_unit", null))
            assertFalse(prefs().getBoolean("motivation_enabled", true))
            assertEquals("dark", prefs().getString("ocean_theme", null))
            compose.tap("Back to Dashboard")
            assertTrue(compose.shows("\uD83C\uDFAF Daily target: 12,000 steps  ›"))
        }
        launch().use {
            assertTrue(compose.shows("\uD83C\uDFAF Daily target: 12,000 steps  ›"))
            compose.tap("\uD83C\uDFAF Daily target: 12,000 steps  ›")
            assertTrue(compose.shows("Boss Waka selected"))
            assertTrue(compose.shows("Selected theme: Dark"))
            compose.onNode(isToggleable()).assertIsOff()
            compose.tap("\u23F1 System Default")
            assertEquals("system", prefs().getString("ocean_theme", null))
            assertTrue(compose.shows("Selected theme: System Default"))
        }
        RuntimeEnvironment.setQualifiers("+night")
        launch().use {
            compose.tap("Settings")
            assertTrue(compose.shows("Selected theme: System Default"))
        }
    }

    @Test
    fun `notification preferences open the system's settings for this app`() {
        launch().use { scenario ->
            compose.tap("Settings")
            compose.tap("Notification Preferences")
            scenario.onActivity { activity ->
                val intent = shadowOf(activity).nextStartedActivity
                assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
                assertEquals("com.dorrera.app", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
            }
        }
    }
}
