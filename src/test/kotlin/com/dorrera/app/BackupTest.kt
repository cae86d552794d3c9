package com.dorrera.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun grantPermissions() = grant(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)

    /** Answers the document picker that the app just opened with [file]. */
    private fun ActivityScenario<MainActivity>.pick(file: File, action: String) = onActivity { activity ->
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun restore(file: File, afterwards: () -> Unit = {}) = launch().use { scenario ->
        compose.tap("Settings")
        compose.tap("Restore backup")
        scenario.pick(file, Intent.ACTION_OPEN_DOCUMENT)
        assertTrue(compose.shows("Restore backup?"))
        compose.tap("Load backup")
        afterwards()
    }

    @Test
    fun `backup writes every saved setting and day to the picked file`() {
        seed("daily_target" to 7000, "ocean_theme" to "dark", "steps_${day(-1)}" to 4321)
        val file = folder.newFile("backup.json")
        launch().use { scenario ->
            compose.tap("Settings")
            compose.tap("Backup waka data")
            scenario.pick(file, Intent.ACTION_CREATE_DOCUMENT)
            compose.waitForIdle()
        }
        assertEquals("Your waka backup don save!", ShadowToast.getTextOfLatestToast())
        val entries = JSONObject(file.readText()).getJSONObject("wakasteps_backup")
        assertEquals(setOf("daily_target", "ocean_theme", "steps_${day(-1)}"), entries.keys().asSequence().toSet())
        assertEquals(4321, entries.getJSONObject("steps_${day(-1)}").getInt("value"))
    }

    @Test
    fun `restore replaces the settings and history with the backup's and the screens show them`() {
        prefs().edit().putInt("daily_target", 7000).putString("ocean_theme", "dark").putBoolean("motivation_enabled", true)
            .putInt("steps_${day(-1)}", 4321).putInt("goal_${day(-1)}", 7000).putLong("counter_baseline_${day()}", 5_000_000_000L)
            .commit()
        val saved = prefs().all.toMap()
        val file = folder.newFile("backup.json")
        WakaLocalBackup.write(app, Uri.fromFile(file))
        prefs().edit().clear().putInt("daily_target", 3000).putInt("steps_${day(-2)}", 999).commit()

        restore(file) {
            assertEquals("Your waka data don restore!", ShadowToast.getTextOfLatestToast())
            assertEquals(saved, prefs().all)
            compose.tap("Back to Dashboard")
            assertTrue(compose.shows("\uD83C\uDFAF Daily target: 7,000 steps  ›"))
            assertTrue(compose.shows("Tap for more ginger  ›"))
            compose.tap("Your top waka day")
            assertTrue(compose.shows("4,321"))
        }
    }

    @Test
    fun `a file that is not a backup changes nothing`() {
        seed("daily_target" to 3000, "steps_${day(-2)}" to 999)
        val saved = prefs().all.toMap()
        listOf("not json at all", """{"steps": 5}""", """{"wakasteps_backup": {"daily_target": {"type": "Set", "value": 1}}}""")
            .forEach { text ->
                restore(folder.newFile().apply { writeText(text) })
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Restore no work: "))
                assertEquals(saved, prefs().all)
            }
    }
}
