package com.dorrera.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `history shows this week, earlier weeks and opens a picked day`() {
        seed("steps_${day()}" to 4321, "steps_${day(-7)}" to 2468)
        launch().use {
            compose.tap("Your daily waka")
            assertTrue(compose.shows("Your Waka History \uD83D\uDC63"))
            assertTrue(compose.shows("4,321"))
            compose.tap("<")
            assertTrue(compose.shows("2,468"))
            assertFalse(compose.shows("4,321"))
            compose.tap(day(-7), substring = true)
            assertTrue(compose.shows("← Back to History"))
            assertTrue(compose.shows("2,468"))
            compose.tap("← Back to History")
            compose.tap("Open day")
            assertTrue(compose.shows("4,321"))
        }
    }

    @Test
    fun `daily details show a day's steps, target share, distance and calories, and move between days`() {
        seed("steps_${day()}" to 8000, "steps_${day(-1)}" to 3000, "daily_target" to 10_000, "distance_unit" to "mi")
        launch().use {
            compose.tap("Your daily waka")
            compose.tap("Open day")
            assertTrue(compose.shows("8,000"))
            assertTrue(compose.shows("80% of target"))
            assertTrue(compose.shows("3.73 mi"))
            assertTrue(compose.shows("320 kcal"))
            compose.tap("‹")
            assertTrue(compose.shows("3,000"))
            assertTrue(compose.shows("30% of target"))
            compose.tap("›")
            assertTrue(compose.shows("8,000"))
            compose.tap("← Back to History")
            assertTrue(compose.shows("Your Waka History \uD83D\uDC63"))
        }
    }

    @Test
    fun `streaks count from yesterday when today is not walked and open a day's details`() {
        seed(
            "steps_${day(-1)}" to 4000, "steps_${day(-2)}" to 3000,
            "steps_${day(-5)}" to 1, "steps_${day(-6)}" to 1, "steps_${day(-7)}" to 1, "steps_${day(-8)}" to 1, "steps_${day(-9)}" to 1,
            "steps_${day()}" to 0,
        )
        launch().use {
            compose.tap("Keep your momentum")
            assertTrue(compose.shows("2 days"))
            assertTrue(compose.shows("5 days"))
            assertTrue(compose.shows("5 more consecutive waka days to unlock!"))
            assertTrue(compose.shows("0 steps recorded • No streak activity"))
            compose.tap("See Day Details →")
            compose.tap("← Back to Streaks")
            assertTrue(compose.shows("YOUR WALKING MOMENTUM  \uD83D\uDD25"))
        }
    }

    @Test
    fun `best day shows the best saved day, its goal status and how it beats the average`() {
        seed(
            "steps_${day(-1)}" to 9000, "goal_${day(-1)}" to 8000,
            "steps_${day(-2)}" to 4000, "goal_${day(-2)}" to 5000,
            "steps_${day(-3)}" to 5000, "steps_${day(1)}" to 99_999,
        )
        launch().use {
            compose.tap("Your top waka day")
            assertTrue(compose.shows("9,000"))
            assertTrue(compose.shows("You reach am!"))
            assertTrue(compose.shows("+1,000 beyond target"))
            assertTrue(compose.shows("\uD83D\uDCC8  You waka 50% more than your recorded-day average!"))
            assertTrue(compose.shows("Based on 3 saved days."))
        }
    }

    @Test
    fun `journey totals the saved days and leads to the best day and history`() {
        seed(
            "steps_${day(-3)}" to 3000, "goal_${day(-3)}" to 5000,
            "steps_${day(-2)}" to 6000, "goal_${day(-2)}" to 5000,
            "steps_${day(-1)}" to 0,
        )
        launch().use {
            compose.tap("See all  ›")
            assertTrue(compose.shows("9,000"))
            assertTrue(compose.shows("6,000"))
            assertTrue(compose.shows("3"))
            assertTrue(compose.shows("1"))
            compose.tap("\uD83C\uDFC6  Your biggest waka")
            assertTrue(compose.shows("Steps recorded: 6,000"))
            compose.tap("See Best Waka Day  →")
            assertTrue(compose.shows("Best Waka Day"))
            compose.tap("‹")
            compose.tap("Track your growth")
            compose.tap("See history  →")
            assertTrue(compose.shows("Your Waka History \uD83D\uDC63"))
        }
    }

    @Test
    fun `motivation gives messages for today's steps, and switches itself back on`() {
        seed("steps_${day()}" to 500)
        launch().use {
            compose.tap("You be champion! Your daily movement is stepping higher, keep walking strong!")
            assertTrue(compose.shows("Small small waka still dey count! \uD83D\uDC63"))
            compose.tap("Give Me Another Ginger \uD83D\uDCAC")
            assertTrue(compose.shows("Every movement matter. You dey try! \uD83D\uDCAA"))
            seed("motivation_enabled" to false)
            compose.tap("Turn Motivation On")
            assertTrue(prefs().getBoolean("motivation_enabled", false))
            assertTrue(compose.shows("Give Me Another Ginger \uD83D\uDCAC"))
        }
    }
}
