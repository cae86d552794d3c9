/*
 * Draws a step counter's home screen in Jetpack Compose: a scrolling column with a header, a
 * progress card built from stacked canvases, metric cards, journey shortcut cards and an optional
 * motivation card, sitting above a bottom navigation bar that stays in place. WakaHomeDesign turns
 * steps and target into a clamped fraction and animates it into a ring arc. Infinite transitions
 * drive the cloud drift and, while a target is being celebrated, a pulsing glow and a bouncing
 * mascot. Every tap is passed out through the caller's lambdas, and the screen keeps no state
 * beyond remembered animation and scroll state. Private helpers draw the clouds and lay out the
 * repeated cards and nav items.
 */
package com.dorrera.app

import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Palette shared by all composables below, so a colour change here restyles the whole screen at
 * once.
 */
private val WakaCyan = Color(0xFF009FC4)
private val WakaSky = Color(0xFF38BDF8)
private val WakaIce = Color(0xFF91DDF4)
private val WakaNavy = Color(0xFF123B56)
private val WakaPaleBlue = Color(0xFFC5F0FC)
private val WakaCoral = Color(0xFFFF8A65)
private val WakaGold = Color(0xFFF2B84B)
/**
 * One corner shape reused by the main card, the metric cards and the motivation card so that their
 * shadows and clips match.
 */
private val WakaCardShape = RoundedCornerShape(22.dp)

/**
 * Composes the full screen from the caller's already formatted distance and calories strings plus
 * raw step counts. The motion parameters go unchanged to the mascot. targetCelebrating only
 * switches on the celebration visuals; the screen never sets it from steps itself.
 */
@Composable
fun WakaHomeDesign(
    steps: Int,
    target: Int,
    distance: String,
    calories: String,
    animationsEnabled: Boolean = true,
    motionStepSequence: Int = 0,
    motionLastStepMs: Long = 0L,
    motionCadence: Float = 0f,
    onHistory: () -> Unit,
    onProgress: () -> Unit,
    onSettings: () -> Unit,
    onBestDay: () -> Unit,
    onStreaks: () -> Unit,
    onSeeAll: () -> Unit,
    onTarget: () -> Unit,
    motivationEnabled: Boolean = true,
    onMotivation: () -> Unit = {},
    targetCelebrating: Boolean = false,
) {
    // This transition runs whenever the screen is composed, but its values are read only in
    // branches guarded by targetCelebrating.
    val celebrationMotion = rememberInfiniteTransition(label = "TargetVictoryMotion")
    // Pulse rises from 0.20 to 1.00 over 650 ms and then falls back, so one full glow cycle takes
    // 1.3 s. The ring alphas and sparkle sizes below scale linearly with it.
    val victoryPulse by celebrationMotion.animateFloat(
        initialValue = 0.20f,
        targetValue = 1.00f,
        animationSpec = infiniteRepeatable(
            animation = tween(650, easing = EaseInOutSine),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "VictoryGlow",
    )
    // Bounce swings between 0 and -12 over 260 ms. A negative value means an upward offset in dp
    // for the mascot. Its rotation is the bounce times -1.2, so the tilt peaks at 14.4 degrees.
    val victoryBounce by celebrationMotion.animateFloat(
        initialValue = 0f,
        targetValue = -12f,
        animationSpec = infiniteRepeatable(
            animation = tween(260, easing = EaseInOutSine),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "WakiVictoryBounce",
    )

    // Clamping the target to at least 1 prevents division by zero. With target 0 and 500 steps,
    // the progress is 500 / 1, clamped to 1, so the ring shows full.
    val safeTarget = target.coerceAtLeast(1)
    // Progress stays within 0..1 even when steps exceed the target. For example, 7840 / 8000 gives
    // 0.98, and 9000 / 8000 is clamped to 1.
    val progress = (steps.toFloat() / safeTarget).coerceIn(0f, 1f)
    // Each new progress value eases in over 850 ms. With animations off the duration is 0, so the
    // arc jumps straight to the new value.
    val animatedProgress by animateFloatAsState(
        progress,
        animationSpec = tween(if (animationsEnabled) 850 else 0),
        label = "WakaProgress",
    )

    // Cloud drift moves linearly from -8 to 8 over 7 s and back. The value is added straight to
    // canvas pixel coordinates, so the drift is in pixels, not dp.
    val infinite = rememberInfiniteTransition(label = "WakaLandscapeMotion")
    val cloudMovement by infinite.animateFloat(
        initialValue = -8f,
        targetValue = 8f,
        animationSpec = infiniteRepeatable(
            animation = tween(7000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "CloudMovement",
    )
    val walkingMovement by infinite.animateFloat(
        initialValue = -3f,
        targetValue = 3f,
        animationSpec = infiniteRepeatable(
            animation = tween(650, easing = EaseInOutSine),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "WalkingMovement",
    )
    val walkingRotation by infinite.animateFloat(
        initialValue = -5f,
        targetValue = 5f,
        animationSpec = infiniteRepeatable(
            animation = tween(650, easing = EaseInOutSine),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "WalkingRotation",
    )

    // The outer column fills the screen. Its gradient is painted first, then drawBehind adds two
    // translucent wave bands across the lower part before any child draws.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(WakaIce, Color(0xFFB7EAF9), Color(0xFFE3F8FF)),
                ),
            )
            .drawBehind {
                val w = size.width
                val h = size.height
                // The lower band starts at 70% of the height, bends through two control points
                // back to 70% at the right edge, then closes along the bottom edge to fill the
                // region below the curve.
                val lower = Path().apply {
                    moveTo(0f, h * 0.70f)
                    cubicTo(w * 0.32f, h * 0.65f, w * 0.68f, h * 0.76f, w, h * 0.70f)
                    lineTo(w, h)
                    lineTo(0f, h)
                    close()
                }
                drawPath(lower, Color.White.copy(alpha = .30f))
                // The second, lower band starts at 86% height and is tinted cyan, so it sits over
                // the white band near the bottom edge.
                val middle = Path().apply {
                    moveTo(0f, h * 0.86f)
                    cubicTo(w * 0.30f, h * 0.81f, w * 0.72f, h * 0.92f, w, h * 0.85f)
                    lineTo(w, h)
                    lineTo(0f, h)
                    close()
                }
                drawPath(middle, Color(0xFF00B5D8).copy(alpha = .15f))
            },
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives this column all the height the nav bar does not use. Only this content
        // scrolls, and the nav bar stays pinned below it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
        Spacer(Modifier.height(20.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WakaBlueFootprintText(
                text = "WakaSteps \uD83D\uDC63",
                color = WakaCyan,
                fontSize = 29.sp,
                fontWeight = FontWeight.Bold,
            )

        }

        Text("Small small waka, big changes! \uD83D\uDC99", color = WakaNavy, fontSize = 14.sp)

        

        Spacer(Modifier.height(12.dp))
        // A 6 dp rounded bar with a horizontal gradient, used as a divider under the header.
        Box(
            Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(CircleShape)
                .background(Brush.horizontalGradient(listOf(Color(0xFF00A9D6), Color(0xFF67E9F4), Color.White))),
        )

        Spacer(Modifier.height(16.dp))
        Card(
            Modifier
                .fillMaxWidth()
                .shadow(12.dp, WakaCardShape),
            shape = WakaCardShape,
            colors = CardDefaults.cardColors(Color(0xFFDAF7FF)),
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0xFFF8FEFF), Color(0xFFB9EEFA), Color(0xFFDAF8FF)),
                        ),
                    )
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text("How body? \uD83D\uDC4B", color = WakaNavy, fontSize = 17.sp, modifier = Modifier.align(Alignment.Start))
                Text("Your waka today", color = WakaNavy, fontSize = 25.sp, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.Start))
                Spacer(Modifier.height(10.dp))

                // Children of this Box paint in declaration order: landscape, then ring, then
                // clouds, then step text, then mascot. Reordering them changes what covers what.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(255.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Landscape background
                    Canvas(Modifier.fillMaxSize()) {
                        val w = size.width
                        val h = size.height
                        val drift = if (animationsEnabled) cloudMovement else 0f
                        // Sun
                        drawCircle(
                            color = WakaGold.copy(alpha = 0.55f),
                            radius = 24.dp.toPx(),
                            center = Offset(w * 0.13f, h * 0.16f),
                        )
                        // Large hill shapes along the bottom edge.
                        drawCircle(
                            color = Color(0xFFA9E8DB),
                            radius = 80.dp.toPx(),
                            center = Offset(w * 0.10f, h * 1.18f),
                        )
                        drawCircle(
                            color = Color(0xFF8DDDE4),
                            radius = 90.dp.toPx(),
                            center = Offset(w * 0.94f, h * 1.20f),
                        )
                    }

                    // Progress ring: light track, celebration glow and sparkles, then the cyan progress arc.
                    Canvas(Modifier.size(218.dp)) {
                        // Subtracting the stroke before halving keeps the centred stroke inside
                        // the canvas. A 218 dp canvas with a 15 dp stroke gives a track radius of
                        // 101.5 dp.
                        val stroke = 15.dp.toPx()
                        val r = (size.minDimension - stroke) / 2f
                        drawCircle(
                            color = Color.White.copy(alpha = .92f),
                            radius = r,
                            style = Stroke(stroke),
                        )

                        // Celebration layers are drawn after the track but before the arc, so the
                        // cyan progress arc stays on top of the glow.
                        if (targetCelebrating) {
                            // The outer gold glow's alpha moves between 0.19 and 0.39 as the pulse
                            // goes from 0.20 to 1.00.
                            drawCircle(
                                color = Color(0xFFFFD166).copy(alpha = 0.14f + victoryPulse * 0.25f),
                                radius = r + 12.dp.toPx(),
                                style = Stroke(17.dp.toPx()),
                            )
                            drawCircle(
                                color = Color(0xFF73F4FF).copy(alpha = 0.25f + victoryPulse * 0.55f),
                                radius = r + 5.dp.toPx(),
                                style = Stroke(9.dp.toPx()),
                            )
                            // Eighteen sparkles spaced 20 degrees apart cover the full circle.
                            // Adding pulse * 16 degrees rotates the whole ring of dots back and
                            // forth by up to 16 degrees.
                            repeat(18) { index ->
                                val angle = (index * 20.0 + victoryPulse * 16.0) * PI / 180.0
                                // index % 3 gives three orbits at 15, 20 and 25 dp beyond the
                                // track. Every third dot is gold, and dot radii run from 2.2 to
                                // 4.2 dp, plus the pulse.
                                val sparkleRadius = r + (15 + (index % 3) * 5).dp.toPx()
                                val dotColor = if (index % 3 == 0) Color(0xFFFFD166) else Color(0xFF8AF7FF)
                                drawCircle(
                                    color = dotColor,
                                    radius = (2.2f + (index % 3) + victoryPulse).dp.toPx(),
                                    center = Offset(
                                        x = center.x + cos(angle).toFloat() * sparkleRadius,
                                        y = center.y + sin(angle).toFloat() * sparkleRadius,
                                    ),
                                    alpha = 0.55f + victoryPulse * 0.40f,
                                )
                            }
                        }

                        // The arc starts at -90 degrees, which is twelve o'clock, and sweeps
                        // clockwise. At 0.98 progress the sweep is 352.8 degrees. The round caps
                        // make a zero sweep draw little or nothing.
                        drawArc(
                            color = WakaCyan,
                            startAngle = -90f,
                            sweepAngle = 360f * animatedProgress,
                            useCenter = false,
                            style = Stroke(stroke, cap = StrokeCap.Round),
                        )
                    }

                    // Clouds drifting on either side of the ring.
                    Canvas(Modifier.fillMaxSize()) {
                        val w = size.width
                        val h = size.height
                        val drift = if (animationsEnabled) cloudMovement else 0f
                        // 109 dp is half of the 218 dp ring canvas, so both clouds are placed
                        // relative to the ring's edge around the box centre. The left cloud moves
                        // with the drift and the right one moves against it.
                        val ringRadius = 109.dp.toPx()
                        cloud(this, w / 2f - ringRadius * 1.13f + drift, h / 2f - ringRadius * 0.46f)
                        cloud(this, w / 2f + ringRadius * 0.94f - drift, h / 2f - ringRadius * 0.70f)
                    }

                    // Step count in the middle of the ring.
                    Column(
                        modifier = Modifier,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        WakaBlueFootprintText(
                            text = "\uD83D\uDC63",
                            fontSize = 25.sp,
                        )
                        // "%,d" groups digits using the default locale's separator. For example,
                        // 7840 renders as "7,840" in English locales.
                        Text(
                            String.format("%,d", steps),
                            color = WakaNavy,
                            fontSize = 43.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text("steps today", color = WakaNavy, fontSize = 16.sp)
                        // The percentage reads 100 only once steps reach safeTarget. Below that it
                        // is truncated and capped at 99, so 7999 of 8000 (99.99%) shows 99 rather
                        // than rounding up early.
                        Text(
                            "${if (steps >= safeTarget) 100 else ((steps.toDouble() / safeTarget) * 100).toInt().coerceAtMost(99)}% of target",
                            color = Color(0xFF008DA3),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }

                    // Mascot in the bottom-left corner; it bounces while the target is celebrated.
                    WakiMotionMascot(
                        stepSequence = motionStepSequence,
                        lastStepMs = motionLastStepMs,
                        cadence = motionCadence,
                        animationsEnabled = animationsEnabled,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .offset(y = if (targetCelebrating) victoryBounce.dp else 0.dp)
                            .rotate(if (targetCelebrating) victoryBounce * -1.2f else 0f)
                            .padding(start = 14.dp, bottom = 1.dp)
                            .size(80.dp, 112.dp),
                    )
                }

                // The whole pill is clickable and calls onTarget. The clip comes from the
                // Surface's CircleShape.
                Surface(
                    modifier = Modifier.clickable { onTarget() },
                    shape = CircleShape,
                    color = Color.White,
                ) {
                    Text(
                        "\uD83C\uDFAF Daily target: %,d steps  ›".format(target),
                        modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                        color = WakaNavy,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.height(12.dp))
                // This message checks the raw target and requires it to be positive. The ring and
                // percentage use safeTarget instead.
                Text(
                    if (steps >= target && target > 0) "You don reach your target! \uD83C\uDF89" else "Small small waka still dey count! \uD83D\uDC99",
                    color = WakaNavy,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }
        }

        Spacer(Modifier.height(14.dp))
        // Equal weights split the row width evenly between the two metric cards after the 12 dp
        // gap.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            WakaDesignMetricCard("\uD83D\uDCCD", distance, "Distance", Modifier.weight(1f))
            WakaDesignMetricCard("\uD83D\uDD25", calories, "Estimated calories", Modifier.weight(1f))
        }

        Spacer(Modifier.height(22.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("Your Waka Journey", color = WakaNavy, fontSize = 21.sp, fontWeight = FontWeight.Bold)
            Text(
                "See all  ›",
                modifier = Modifier.clickable { onSeeAll() },
                color = Color(0xFF075D82),
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
        Spacer(Modifier.height(12.dp))
        // The journey cards form a two-by-two grid. Each row gives its pair equal width, and each
        // card forwards the matching navigation callback.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            WakaDesignJourneyCard("\uD83D\uDCC5", "History", "Your daily waka", Modifier.weight(1f), onHistory)
            WakaDesignJourneyCard("\uD83D\uDCCA", "Progress", "Track your growth", Modifier.weight(1f), onProgress)
        }
        Spacer(Modifier.height(10.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            WakaDesignJourneyCard("\uD83C\uDFC6", "Best Day", "Your top waka day", Modifier.weight(1f), onBestDay)
            WakaDesignJourneyCard("\uD83D\uDD25", "Streaks", "Keep your momentum", Modifier.weight(1f), onStreaks)
        }
        Spacer(Modifier.height(16.dp))
        
        // When motivation is disabled the card is left out entirely, and the only thing between
        // the journey grid and the bottom spacer is the 16 dp spacer above it.
        if (motivationEnabled) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(7.dp, WakaCardShape)
                    .clickable { onMotivation() },
                shape = WakaCardShape,
                colors = CardDefaults.cardColors(WakaPaleBlue),
            ) {
                Row(
                    Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.size(42.dp).clip(CircleShape).background(Color(0xFFCEE3F6)), contentAlignment = Alignment.Center) { Text("\u2728", fontSize = 22.sp) }
                    Spacer(Modifier.width(12.dp))
                    Text("You be champion! Your daily movement is stepping higher, keep walking strong!", color = WakaNavy, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                }
            }
        }
        Spacer(Modifier.height(18.dp))
    }

        // The nav bar is a sibling of the scrolling column, not a child of it, so it never scrolls
        // away.
        Surface(
            color = Color(0xFFDDF5FC),
            shadowElevation = 6.dp,
        ) {
            // navigationBarsPadding lifts the items above the system navigation bar. SpaceEvenly
            // spreads the four items across the width.
            Row(
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Home is always shown as selected with a no-op click, because this screen is
                // Home. The other items reuse the same callbacks as the journey cards.
                WakaDesignNavItem("\uD83C\uDFE0", "Home", selected = true, onClick = {})
                WakaDesignNavItem("\uD83D\uDCC5", "History", selected = false, onClick = onHistory)
                WakaDesignNavItem("\uD83D\uDCCA", "Progress", selected = false, onClick = onProgress)
                WakaDesignNavItem("\u2699\uFE0F", "Settings", selected = false, onClick = onSettings)
            }
        }
    }
}

/**
 * Draws one cloud as two overlapping white circles: a 17 dp puff at (x, y) and a 12 dp puff
 * shifted 17 dp right and 5 dp down. canvas.run gives access to the DrawScope's density for the
 * dp-to-pixel conversion.
 */
private fun cloud(canvas: DrawScope, x: Float, y: Float) {
    canvas.drawCircle(Color.White.copy(alpha = .85f), canvas.run { 17.dp.toPx() }, Offset(x, y))
    canvas.drawCircle(Color.White.copy(alpha = .85f), canvas.run { 12.dp.toPx() }, Offset(x + canvas.run { 17.dp.toPx() }, y + canvas.run { 5.dp.toPx() }))
}

/**
 * Builds a non-clickable stat tile with an emoji, a value and a label. It takes its width from the
 * caller's modifier, which is the weighted share in the metric row.
 */
@Composable
private fun WakaDesignMetricCard(emoji: String, value: String, label: String, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.shadow(7.dp, WakaCardShape),
        shape = WakaCardShape,
        colors = CardDefaults.cardColors(Color(0xFFE9FAFF)),
    ) {
        Column(Modifier.fillMaxWidth().padding(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(emoji, fontSize = 25.sp)
            Text(value, color = WakaNavy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(label, color = WakaNavy, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Builds a tappable shortcut card. The shadow, the card shape and the clip all use the same 18 dp
 * corner radius. The History title swaps the emoji for the calendar icon, and the emoji argument
 * is then ignored.
 */
@Composable
private fun WakaDesignJourneyCard(emoji: String, title: String, description: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Card(
        modifier = modifier.shadow(5.dp, RoundedCornerShape(18.dp)).clickable { onClick() },
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(Color(0xFFF9FEFF)),
    ) {
        Column(Modifier.fillMaxWidth().padding(13.dp)) {
            if (title == "History") WakaLiveCalendarIcon(false, compact = false) else Text(emoji, fontSize = 25.sp)
            Spacer(Modifier.height(6.dp))
            Text(title, color = WakaNavy, fontWeight = FontWeight.Bold)
            Text(description, color = WakaNavy, fontSize = 12.sp)
        }
    }
}

/**
 * Builds one bottom-bar entry. Clipping before clickable keeps the ripple inside the rounded
 * shape. The selected state changes both the background tint and the label colour and weight.
 */
@Composable
private fun WakaDesignNavItem(emoji: String, label: String, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(15.dp))
            .clickable { onClick() }
            .background(if (selected) WakaPaleBlue else Color.Transparent)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed 32 dp box keeps each label at the same height whether the slot holds an emoji
        // or the calendar icon.
        Box(modifier = Modifier.height(32.dp), contentAlignment = Alignment.Center) {
            if (label == "History") WakaLiveCalendarIcon(false, compact = true) else Text(emoji, fontSize = 22.sp)
        }
        Text(
            label,
            color = if (selected) WakaCyan else WakaNavy,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

/**
 * Preview at a phone-sized viewport with 7840 of 8000 steps. It shows the unfinished state: a 98%
 * arc, "98% of target" and the encouraging message, with no celebration.
 */
@Preview(showBackground = true, widthDp = 393, heightDp = 852)
@Composable
fun WakaHomeDesignPreview() {
    MaterialTheme {
        WakaHomeDesign(
            steps = 7840,
            target = 8000,
            distance = "6.32 km",
            calories = "0.68 mkal",
            onHistory = {},
            onProgress = {},
            onSettings = {},
            onBestDay = {},
            onStreaks = {},
            onTarget = {},
            onSeeAll = {},
        )
    }
}
