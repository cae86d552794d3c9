/*
 * Turns a step count and unit preference into formatted distance and calorie strings, then passes
 * them with the target, motion values and all callbacks to one of two home-screen layouts. The
 * theme string picks the layout, and both branches take the same arguments, so a new parameter
 * must be added to each.
 */
package com.dorrera.app

import androidx.compose.runtime.Composable
import java.util.Locale

/**
 * Light: [WakaHomeDesign]; Dark ocean: [WakaHomeDesignDark].
 */
@Composable
fun WakaHomeIntegration(
    steps: Int,
    target: Int,
    distanceUnit: String,
    onHistory: () -> Unit,
    onProgress: () -> Unit,
    onSettings: () -> Unit,
    onBestDay: () -> Unit,
    onStreaks: () -> Unit,
    onSeeAll: () -> Unit,
    onTarget: () -> Unit,
    animationsEnabled: Boolean = true,
    motivationEnabled: Boolean = true,
    onMotivation: () -> Unit = {},
    oceanTheme: String = "light",
    motionStepSequence: Int = 0,
    motionLastStepMs: Long = 0L,
    motionCadence: Float = 0f,
    targetCelebrating: Boolean = false
) {
    // Negative counts are clamped to zero, so distance and calories never go negative, and the
    // designs receive the clamped value.
    val safeSteps = steps.coerceAtLeast(0)
    // One step counts as 0.00075 km, so 10,000 steps gives 7.5 km.
    val km = safeSteps * 0.00075
    // Only the exact string "mi" selects miles; any other value, "MI" included, shows km.
    val unitLabel = if (distanceUnit == "mi") "mi" else "km"
    // 10,000 steps in miles: 7.5 × 0.621371 ≈ 4.66.
    val distance = if (distanceUnit == "mi") km * 0.621371 else km
    // Locale.US keeps a period as the decimal mark whatever the device locale, e.g. "7.50 km".
    val distanceFmt = String.format(Locale.US, "%.2f %s", distance, unitLabel)
    // At 0.04 kcal per step with no decimals, 10,000 steps shows "400 kcal".
    val caloriesFmt = String.format(Locale.US, "%.0f kcal", safeSteps * 0.04)

    // The check is exact and case-sensitive: only "dark" selects this layout.
    if (oceanTheme == "dark") {
        WakaHomeDesignDark(
            steps = safeSteps,
            target = target,
            distance = distanceFmt,
            calories = caloriesFmt,
            animationsEnabled = animationsEnabled,
            motionStepSequence = motionStepSequence,
            motionLastStepMs = motionLastStepMs,
            motionCadence = motionCadence,
            onHistory = onHistory,
            onProgress = onProgress,
            onSettings = onSettings,
            onBestDay = onBestDay,
            onStreaks = onStreaks,
            onSeeAll = onSeeAll,
            onTarget = onTarget,
            motivationEnabled = motivationEnabled,
            onMotivation = onMotivation,
            targetCelebrating = targetCelebrating
        )
    } else {
        // Every theme value other than "dark" falls back to the light design.
        WakaHomeDesign(
            steps = safeSteps,
            target = target,
            distance = distanceFmt,
            calories = caloriesFmt,
            animationsEnabled = animationsEnabled,
            motionStepSequence = motionStepSequence,
            motionLastStepMs = motionLastStepMs,
            motionCadence = motionCadence,
            onHistory = onHistory,
            onProgress = onProgress,
            onSettings = onSettings,
            onBestDay = onBestDay,
            onStreaks = onStreaks,
            onSeeAll = onSeeAll,
            onTarget = onTarget,
            motivationEnabled = motivationEnabled,
            onMotivation = onMotivation,
            targetCelebrating = targetCelebrating
        )
    }
}
