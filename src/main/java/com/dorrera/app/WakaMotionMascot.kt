/*
 * Draws a small mascot on a Canvas with a status label beneath it, posed from step data passed in
 * by the caller. A timed effect turns an active flag on after a recent step time and off once the
 * window runs out. While active, the parity of the step counter picks a stride of +1 or -1, which
 * is animated and used to offset the legs, shoes and arms. When animations are disabled the flag
 * stays false, so the mascot rests in its neutral pose.
 */
package com.dorrera.app

import android.os.SystemClock
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun WakiMotionMascot(
    stepSequence: Int,
    lastStepMs: Long,
    cadence: Float,
    animationsEnabled: Boolean,
    modifier: Modifier = Modifier,
    armColor: Color = Color(0xFF123B56)
) {
    // Not remembered across recreation; it is recomputed whenever the effect keys change.
    var active by remember { mutableStateOf(false) }
    // Stay in the walking pose until 2.3 s after the last step.
    LaunchedEffect(lastStepMs, animationsEnabled) {
        active = animationsEnabled && lastStepMs > 0L &&
            (SystemClock.elapsedRealtime() - lastStepMs) < 2300L
        if (active) {
            // Sleeps only for the rest of the window, e.g. a step 800 ms ago waits 1500 ms; a new
            // lastStepMs cancels this effect and restarts the timer.
            delay(2300L - (SystemClock.elapsedRealtime() - lastStepMs).coerceAtLeast(0L))
            active = false
        }
    }
    // Each new step flips the parity, so the pose swings between +1 and -1 while active and eases
    // back to 0 when idle.
    val stride by animateFloatAsState(
        targetValue = when {
            !active -> 0f
            stepSequence % 2 == 0 -> 1f
            else -> -1f
        },
        animationSpec = tween(if (animationsEnabled) 180 else 0),
        label = "WakiStepPose"
    )

    val navy = Color(0xFF123B56)
    val cyan = Color(0xFF02BED4)
    val orange = Color(0xFFFF8A65)
    val white = Color(0xFFF8FDFF)

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Canvas(Modifier.size(80.dp, 99.dp)) {
            // Scales the 80-unit design grid to the canvas width, so all coordinates below are in
            // grid units.
            val s = size.width / 80f
            fun p(x: Float, y: Float) = Offset(x * s, y * s)
            fun line(x1: Float, y1: Float, x2: Float, y2: Float, color: Color, width: Float) {
                drawLine(color, p(x1, y1), p(x2, y2), width * s, StrokeCap.Round)
            }

            drawOval(Color(0x33001C35), p(14f, 92f), Size(52f * s, 5f * s))
            // With stride 1 the left foot moves 8 units left and the right foot 8 units right,
            // while the shoes spread 11 units, so the legs splay apart.
            line(34f, 62f, 29f - stride * 8f, 79f, navy, 6f)
            line(46f, 62f, 51f + stride * 8f, 79f, navy, 6f)
            line(29f - stride * 8f, 79f, 24f - stride * 11f, 89f, white, 10f)
            line(51f + stride * 8f, 79f, 55f + stride * 11f, 89f, white, 10f)
            line(24f - stride * 11f, 89f, 32f - stride * 11f, 89f, orange, 3f)
            line(55f + stride * 11f, 89f, 63f + stride * 11f, 89f, orange, 3f)
            // Hands move 6 units in the opposite direction to the feet on the same side.
            line(24f, 41f, 14f + stride * 6f, 62f, armColor, 5f)
            line(56f, 41f, 66f - stride * 6f, 62f, armColor, 5f)
            // The body is drawn after the limbs, so it covers their upper ends.
            drawOval(navy, p(17f, 14f), Size(46f * s, 58f * s))
            drawOval(cyan, p(20f, 17f), Size(40f * s, 52f * s))
            drawOval(Color(0x66FFFFFF), p(25f, 20f), Size(13f * s, 25f * s))
            drawCircle(navy, 3f * s, p(34f, 41f))
            drawCircle(navy, 3f * s, p(48f, 41f))
            line(37f, 50f, 45f, 50f, navy, 2f)
            drawCircle(white, 5f * s, p(41f, 61f))
            drawCircle(orange, 2f * s, p(41f, 61f))
        }
        // The label shows resting text when inactive, different text at a cadence of 115 or more,
        // and walking text otherwise.
        WakaBlueFootprintText(
            when {
                !active -> "WAKI \uD83D\uDE0C"
                cadence >= 115f -> "Brisk! \uD83D\uDD25"
                else -> "WAKI \uD83D\uDC63"
            },
            color = Color(0xFF008EA8),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
