package com.dorrera.app

import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `the home shows today's steps against the target with distance, calories, mascot and calendar`() {
        seed("steps_${day()}" to 1234, "daily_target" to 8000)
        launch().use {
            assertTrue(compose.shows("1,234"))
            assertTrue(compose.shows("steps today"))
            assertTrue(compose.shows("15% of target"))
            assertTrue(compose.shows("\uD83C\uDFAF Daily target: 8,000 steps  ›"))
            assertTrue(compose.shows("0.93 km"))
            assertTrue(compose.shows("49 kcal"))
            assertTrue(compose.shows("WAKI \uD83D\uDE0C"))
            val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
            assertTrue(compose.onAllNodesWithText(today).fetchSemanticsNodes().size >= 2)
        }
    }

    @Test
    fun `a first start saves a positive daily target and shows it`() {
        launch().use {
            assertEquals(10_000, prefs().getInt("daily_target", 0))
            assertTrue(compose.shows("0% of target"))
        }
    }

    @Test
    fun `the dark ocean theme darkens the home and every other screen`() {
        seed("ocean_theme" to "dark", "steps_${day()}" to 10)
        launch().use { scenario ->
            fun assertDark(screen: String) {
                compose.waitForIdle()
                assertTrue("$screen is not dark", Color.luminance(scenario.pixel(4, 445)) < 0.2f)
            }
            assertTrue(compose.shows("Tap for more ginger  ›"))
            assertDark("home")
            listOf(
                "Your daily waka" to "< Back",
                "Keep your momentum" to "← Back",
                "Your top waka day" to "‹",
                "See all  ›" to "← Back",
                "Tap for more ginger  ›" to "←  Back To My Waka \uD83D\uDC63",
                "Settings" to "Back to Dashboard",
            ).forEach { (open, back) ->
                compose.tap(open)
                assertDark(open)
                if (open == "Your daily waka") {
                    compose.tap("Open day")
                    assertDark("daily details")
                    compose.tap("← Back to History")
                }
                compose.tap(back)
            }
            assertDark("home again")
        }
    }

    @Test
    @Config(qualifiers = "+night")
    fun `the system theme follows a dark system`() {
        seed("ocean_theme" to "system")
        launch().use {
            assertTrue(compose.shows("Tap for more ginger  ›"))
            assertFalse(compose.shows("You be champion! Your daily movement is stepping higher, keep walking strong!"))
        }
    }
}
