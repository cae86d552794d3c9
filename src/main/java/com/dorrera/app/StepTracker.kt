/*
 * Counts the day's steps from the step-counter and step-detector sensors, exposes totals, cadence
 * and status as Compose state, and keeps them per day in SharedPreferences. Callers use start to
 * register the sensor listeners and stop to remove them. Each sensor event first checks for a date
 * change, then updates either the detector tally or the counter reading, and then calls saveSteps.
 * saveSteps works out the total, never lets it fall below the stored value, writes it back and
 * passes the old and new totals to WakaTargetReachedNotification.check.
 */
package com.dorrera.app

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * True where ACTIVITY_RECOGNITION is granted, and on Android versions before that permission existed.
 */
internal fun hasActivityPermission(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
        context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED

internal class StepTracker(private val context: Context, private val preferences: SharedPreferences) : SensorEventListener {
    private val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val counter = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
    private val detector = manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
    private val applicationContext = context.applicationContext
    private var active = false
    private var day = detailToday()
    /**
     * This is the counter reading at which the day's counting restarted. It stays null until the
     * first counter event of the day.
     */
    private var counterBaseline: Long? = null
    /**
     * This is the day's total at the moment the baseline was set, so counter deltas are added on
     * top of it.
     */
    private var counterAnchor = 0
    private var lastCounter: Long? = null
    /**
     * Counts detector events since the last re-anchor; they are added to detectorAnchor, which is
     * the total at that point.
     */
    private var detectorSteps = 0
    private var detectorAnchor = 0
    /**
     * Holds the elapsed realtime of the previous motion step. A value of 0 means there is none
     * yet, so the first step sets no cadence.
     */
    private var previousMotionStepMs = 0L

    var steps by mutableIntStateOf(0)
        private set

    var motionStepSequence by mutableIntStateOf(0)
        private set

    var motionLastStepMs by mutableLongStateOf(0L)
        private set

    var motionCadence by mutableFloatStateOf(0f)
        private set

    var status by mutableStateOf("Checking walking sensors...")
        private set

    private fun recordMotionStep() {
        val now = android.os.SystemClock.elapsedRealtime()
        if (previousMotionStepMs > 0L) {
            val interval = now - previousMotionStepMs
            // Gives cadence in steps per minute. For example, a 500 ms interval gives 120, and
            // with a previous cadence of 100 the result is 100*0.55 + 120*0.45 = 109. Intervals
            // outside 280–2500 ms reset cadence to 0.
            motionCadence = if (interval in 280L..2500L) {
                val instant = 60_000f / interval
                if (motionCadence == 0f) instant else motionCadence * 0.55f + instant * 0.45f
            } else 0f
        }
        previousMotionStepMs = now
        motionLastStepMs = now
        motionStepSequence++
    }

    init {
        loadDay()
    }

    /**
     * Restores the day's state from the per-day keys. Without a saved baseline, the anchor falls
     * back to the stored steps, and the detector restarts from that total.
     */
    private fun loadDay() {
        steps = preferences.getInt("steps_$day", 0).coerceAtLeast(0)
        detectorAnchor = steps
        detectorSteps = 0
        counterBaseline = if (preferences.contains("counter_baseline_$day")) preferences.getLong("counter_baseline_$day", 0L) else null
        lastCounter = if (preferences.contains("counter_last_$day")) preferences.getLong("counter_last_$day", 0L) else null
        counterAnchor = if (counterBaseline != null) preferences.getInt("counter_anchor_$day", steps) else steps
    }

    private fun checkDay() {
        val today = detailToday()
        // On a date change, the keys switch to the new day and state is reloaded, so the previous
        // day's counter baseline is not reused.
        if (today != day) { day = today; loadDay() }
    }

    private fun saveSteps() {
        checkDay()
        val oldSteps = steps
        val baseline = counterBaseline
        // For example, baseline 1000, last reading 1250 and anchor 40 give 290. A last reading
        // below the baseline adds 0, and the sum is capped at Int.MAX_VALUE.
        val counterSteps = if (baseline != null) {
            val last = lastCounter ?: baseline
            counterAnchor.toLong()
                .plus((last - baseline).coerceAtLeast(0L))
                .coerceAtMost(Int.MAX_VALUE.toLong())
                .toInt()
        } else 0
        val detectorTotal = detectorAnchor.toLong()
            .plus(detectorSteps.toLong())
            .coerceAtMost(Int.MAX_VALUE.toLong())
            .toInt()
        // The counter result is used whenever a baseline exists. Taking the max with the stored
        // value keeps the saved total from going down.
        steps = maxOf(preferences.getInt("steps_$day", 0), if (baseline != null) counterSteps else detectorTotal)

        // The inner apply is Kotlin's scope function that adds the goal, and the outer apply
        // commits the editor asynchronously. The goal is written once per day, and only when a
        // positive daily target is set.
        preferences.edit().putInt("steps_$day", steps).apply {
            val target = preferences.getInt("daily_target", 0)
            if (target > 0 && !preferences.contains("goal_$day")) putInt("goal_$day", target)
        }.apply()
        WakaTargetReachedNotification.check(applicationContext, oldSteps, steps)
    }

    /**
     * Picks up a larger total written to storage elsewhere, without touching any sensor state.
     */
    fun refreshFromStorage() {
        checkDay()
        val oldSteps = steps
        steps = maxOf(steps, preferences.getInt("steps_$day", 0))
        WakaTargetReachedNotification.check(applicationContext, oldSteps, steps)
    }

    fun start() {
        // Repeated calls while the listeners are registered do nothing.
        if (active) return
        if (!hasActivityPermission(context)) { status = "Physical activity permission required"; return }
        checkDay()
        // Re-anchors the detector at the larger of the in-memory and stored totals, so detector
        // events count on from there.
        steps = maxOf(steps, preferences.getInt("steps_$day", 0))
        detectorAnchor = steps
        detectorSteps = 0
        val usesDetector = detector?.let { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) } ?: false
        val usesCounter = counter?.let { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) } ?: false
        // Tracking counts as active if either sensor registered.
        active = usesDetector || usesCounter
        status = when {
            usesDetector && usesCounter -> "Walking sensors ready 👣"
            usesDetector -> "Step detector ready 👣"
            usesCounter -> "Step counter ready 👣"
            counter == null && detector == null -> "Step sensor no dey this device."
            else -> "Walking sensor no fit start."
        }
    }

    /**
     * Unregisters this listener from every sensor and lets start register again.
     */
    fun stop() { manager.unregisterListener(this); active = false }

    override fun onSensorChanged(event: SensorEvent) {
        checkDay()
        when (event.sensor.type) {
            Sensor.TYPE_STEP_DETECTOR -> {
                recordMotionStep()
                detectorSteps++
                status = "Step detector active 👣"
                saveSteps()
            }
            Sensor.TYPE_STEP_COUNTER -> {
                val total = event.values[0].toLong()
                // New baseline on the first reading or when the counter goes backwards.
                if (counterBaseline == null || lastCounter?.let { total < it } == true) {
                    counterBaseline = total
                    // Anchoring at the current total lets counting continue from it. For example,
                    // readings of 5000 then 12 set the baseline to 12 and keep the day's total.
                    counterAnchor = maxOf(steps, preferences.getInt("steps_$day", 0))
                }
                val previousCounter = lastCounter
                lastCounter = total
                // Saves the counter state under the day's keys so that loadDay can resume it
                // later.
                preferences.edit().putLong("counter_baseline_$day", counterBaseline!!)
                    .putInt("counter_anchor_$day", counterAnchor)
                    .putLong("counter_last_$day", total).apply()
                // When there is no detector, a rising counter drives cadence. The first counter
                // event only sets lastCounter.
                if (detector == null && previousCounter != null && total > previousCounter) recordMotionStep()
                status = "Step counter active 👣"
                saveSteps()
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
