/*
 * Shared helpers for the Robolectric tests. They reach the application context, seed the app's
 * preferences, grant permissions, launch MainActivity, click and query Compose nodes, inject
 * step-sensor events and sample screen pixels. Sensors, permissions and preference values must be
 * set up before calling launch, since the activity reads them when it starts.
 */
package com.dorrera.app

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.SensorBuilder

internal val app: Application get() = ApplicationProvider.getApplicationContext()

internal fun prefs() = wakaPreferences(app)

/** The yyyy-MM-dd key of today plus [offset] days. */
internal fun day(offset: Int = 0): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

/**
 * Int and Boolean values are stored with their own types, and any other value is stored as its
 * toString text.
 */
internal fun seed(vararg entries: Pair<String, Any>) {
    val editor = prefs().edit()
    entries.forEach { (key, value) ->
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
    }
    // commit writes synchronously, so the values are in place before a following launch or check
    // reads them.
    editor.commit()
}

internal fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

internal fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

internal fun ComposeTestRule.tap(text: String, substring: Boolean = false) {
    val node = onNodeWithText(text, substring = substring)
    // Dialogs and the home's bottom bar have nothing to scroll.
    runCatching { node.performScrollTo() }
    node.performClick()
    // Waiting for idle lets the click's recomposition finish before the caller checks the screen.
    waitForIdle()
}

/** Whether some node on screen has exactly this text. */
internal fun ComposeTestRule.shows(text: String): Boolean {
    waitForIdle()
    // Matching is on the exact text, and unlike assertExists this returns false instead of failing
    // when no node matches.
    return onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}

/** Adds a step sensor to the device; sensors must be there before the app starts. */
internal fun addSensor(type: Int): Sensor =
    SensorBuilder.newBuilder().setType(type).build().also { shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager).addSensor(it) }

/**
 * Each event carries one value, defaulting to 1, and the same timestamp of 1, delivered to every
 * registered listener of the sensor manager.
 */
internal fun sendSensor(sensor: Sensor, value: Float = 1f) =
    shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        .sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(value)).setTimestamp(1L).build())

/** The colour of the screen's pixel at (x, y); needs the native graphics mode. */
internal fun ActivityScenario<MainActivity>.pixel(x: Int, y: Int): Int {
    // onActivity runs the block before returning, so color is filled in by the time it is
    // returned.
    var color = 0
    onActivity { activity ->
        val decor = activity.window.decorView
        // The bitmap matches the decor view's laid-out size; a view not yet laid out has zero
        // width, which createBitmap rejects.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        color = bitmap.getPixel(x, y)
    }
    return color
}
