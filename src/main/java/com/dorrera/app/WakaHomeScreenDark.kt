/*
 * Draws the dark-themed home screen: a scrolling column of cards above a fixed bottom navigation
 * bar, all over a vertical gradient with two translucent waves painted behind. The main composable
 * turns the step count and target into a clamped progress fraction, which drives an animated ring
 * arc and a percentage label. Two infinite transitions run throughout: one moves the clouds beside
 * the ring, the other pulses a glow and sparkle ring and bounces the mascot, but that motion only
 * shows while targetCelebrating is true. The private helpers below build the metric cards, journey
 * cards and nav items, and each click is passed back to the caller through the callback lambdas.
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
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
 * Shared palette and card shape for every composable in this file; WakaNavyDark is used as the
 * main foreground text colour throughout.
 */
private val WakaCyanDark = Color(0xFF56E3F5)
private val WakaSkyDark = Color(0xFF38BDF8)
private val WakaIceDark = Color(0xFF071B3A)
private val WakaNavyDark = Color(0xFFF1FAFF)
private val WakaPaleBlueDark = Color(0xFF164B70)
private val WakaCoralDark = Color(0xFFFF8A65)
private val WakaGoldDark = Color(0xFFF2B84B)
private val WakaCardShapeDark = RoundedCornerShape(22.dp)

/**
 * Stateless screen: all data and navigation come in as parameters, and each click calls one of the
 * on* lambdas. The motion* values are passed straight to WakiMotionMascot without being read here.
 */
@Composable
fun WakaHomeDesignDark(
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
    // TARGET VICTORY ANIMATIONS START HERE
    // This transition runs every frame whether or not the target is being celebrated. Its values
    // only take effect where targetCelebrating is checked.
    val celebrationMotion = rememberInfiniteTransition(
        label = "TargetVictoryMotion"
    )
    // Runs from 0.20 to 1.0 over 650 ms and then back again, so one full glow cycle takes 1300 ms.
    // It scales the alpha, size and angle of the celebration ring and sparkles.
    val victoryPulse by celebrationMotion.animateFloat(
        initialValue = 0.20f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 650,
                easing = EaseInOutSine
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "VictoryGlow"
    )
    // Runs between 0 and -12 every 260 ms. It is used as a dp offset, so negative values lift the
    // mascot, and the same value also tilts it.
    val victoryBounce by celebrationMotion.animateFloat(
        initialValue = 0f,
        targetValue = -12f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 260,
                easing = EaseInOutSine
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "WakiVictoryBounce"
    )
    // TARGET VICTORY ANIMATIONS END HERE

    val safeTarget = target.coerceAtLeast(1)
    // The progress fraction is clamped to 0..1. For example, 2000 of 8000 steps gives 0.25, and
    // 9000 of 8000 gives 1. A target of 0 becomes safeTarget 1, which avoids dividing by zero, so
    // any positive step count fills the ring.
    val progress = (steps.toFloat() / safeTarget.toFloat()).coerceIn(0f, 1f)
    // With animations disabled the tween lasts 0 ms, so the arc jumps to the new value. Otherwise
    // it eases there over 850 ms whenever the steps or target change.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(if (animationsEnabled) 850 else 0),
        label = "WakaProgress"
    )
    val infinite = rememberInfiniteTransition(label = "WakaLandscapeMotion")
    // Swings between -8 and 8 over 7 seconds and back. It is added directly to pixel coordinates
    // in the cloud canvas, so the clouds drift up to 8 px each way.
    val cloudMovement by infinite.animateFloat(
        initialValue = -8f,
        targetValue = 8f,
        animationSpec = infiniteRepeatable(tween(7000, easing = LinearEasing), RepeatMode.Reverse),
        label = "CloudMovement"
    )
    val walkingMovement by infinite.animateFloat(
        initialValue = -3f,
        targetValue = 3f,
        animationSpec = infiniteRepeatable(tween(650, easing = EaseInOutSine), RepeatMode.Reverse),
        label = "WalkingMovement"
    )
    val walkingRotation by infinite.animateFloat(
        initialValue = -5f,
        targetValue = 5f,
        animationSpec = infiniteRepeatable(tween(650, easing = EaseInOutSine), RepeatMode.Reverse),
        label = "WalkingRotation"
    )

    // The outer column fills the screen. Its gradient is the base layer, and drawBehind paints the
    // waves over that gradient but under all the child content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(WakaIceDark, Color(0xFF0D3560), Color(0xFF125078))))
            .drawBehind {
                // The wave geometry is recomputed from the measured size on each draw, so the
                // waves scale with the screen.
                val w = size.width
                val h = size.height

                // The back wave starts at 70% of the height on the left, curves to 70% on the
                // right edge, and is then closed along the bottom edge to form a filled band.
                val backWave = Path().apply {
                    moveTo(0f, h * 0.70f)
                    cubicTo(w * 0.32f, h * 0.65f, w * 0.68f, h * 0.76f, w, h * 0.70f)
                    lineTo(w, h)
                    lineTo(0f, h)
                    close()
                }

                drawPath(
                    path = backWave,
                    color = Color(0xFF80E8F7).copy(alpha = 0.10f)
                )

                // The front wave sits lower, starting at 86% of the height, and is drawn after the
                // back wave at a higher alpha, so it layers on top where the two overlap.
                val frontWave = Path().apply {
                    moveTo(0f, h * 0.86f)
                    cubicTo(w * 0.30f, h * 0.81f, w * 0.72f, h * 0.92f, w, h * 0.85f)
                    lineTo(w, h)
                    lineTo(0f, h)
                    close()
                }

                drawPath(
                    path = frontWave,
                    color = Color(0xFF00B5D8).copy(alpha = 0.24f)
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all the height left over after the nav bar. Only this part
        // scrolls, so the bottom navigation stays pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                WakaBlueFootprintText(
                    text = "WakaSteps \uD83D\uDC63",
                    color = WakaCyanDark,
                    fontSize = 29.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Text(
                text = "Small small waka, big changes! \uD83D\uDC99",
                color = WakaNavyDark,
                fontSize = 14.sp
            )

            Spacer(modifier = Modifier.height(12.dp))

            // A thin 6 dp bar, clipped to a pill shape, with a horizontal gradient; it acts as a
            // divider under the header.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.horizontalGradient(
                            listOf(Color(0xFF159DCA), Color(0xFF67E9F4), WakaPaleBlueDark)
                        )
                    )
            )

            Spacer(modifier = Modifier.height(16.dp))

            // HERO CARD START HERE
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(12.dp, WakaCardShapeDark),
                shape = WakaCardShapeDark,
                colors = CardDefaults.cardColors(containerColor = Color(0xFF123D65))
            ) {
                // The gradient background is set on this inner column rather than the Card, so it
                // paints over the card's containerColor inside the padding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(Color(0xFF245B83), Color(0xFF123D65), Color(0xFF194A70))
                            )
                        )
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "How body? \uD83D\uDC4B",
                        modifier = Modifier.align(Alignment.Start),
                        color = WakaNavyDark,
                        fontSize = 17.sp
                    )

                    Text(
                        text = "Your waka today",
                        modifier = Modifier.align(Alignment.Start),
                        color = WakaNavyDark,
                        fontSize = 25.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // CIRCLE PROGRESS START HERE
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(255.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Background layer for the ring area. The two large circles have centres
                        // below the box (at 118% and 120% of its height), so only their upper
                        // curves reach into it.
                        Canvas(modifier = Modifier.fillMaxSize()) {
                            val w = size.width
                            val h = size.height
                            val cloudOffset = if (animationsEnabled) cloudMovement else 0f

                            drawCircle(
                                color = WakaGoldDark.copy(alpha = 0.55f),
                                radius = 24.dp.toPx(),
                                center = Offset(w * 0.13f, h * 0.16f)
                            )

                            drawCircle(
                                color = Color(0xFF207D8E),
                                radius = 80.dp.toPx(),
                                center = Offset(w * 0.10f, h * 1.18f)
                            )

                            drawCircle(
                                color = Color(0xFF1D6D91),
                                radius = 90.dp.toPx(),
                                center = Offset(w * 0.94f, h * 1.20f)
                            )
                        }

                        // RING START HERE
                        Canvas(modifier = Modifier.size(218.dp)) {
                            // The radius is reduced by the stroke width so the whole stroke fits
                            // in the 218 dp canvas. Half the width gives (218 - 15) / 2 = 101.5
                            // dp.
                            val stroke = 15.dp.toPx()
                            val radius = (size.minDimension - stroke) / 2f

                            // The full white circle is the track, and the cyan progress arc is
                            // drawn over it.
                            drawCircle(
                                color = Color.White.copy(alpha = 0.92f),
                                radius = radius,
                                style = Stroke(width = stroke)
                            )


                            // The celebration layers are drawn before the progress arc, so the arc
                            // always stays on top of the glow and sparkles.
                            if (targetCelebrating) {
                                // VICTORY RING GLOW
                                drawCircle(
                                    color = Color(0xFFFFD166).copy(
                                        alpha = 0.14f + (victoryPulse * 0.25f)
                                    ),
                                    radius = radius + 12.dp.toPx(),
                                    style = Stroke(width = 17.dp.toPx())
                                )

                                drawCircle(
                                    color = Color(0xFF73F4FF).copy(
                                        alpha = 0.25f + (victoryPulse * 0.55f)
                                    ),
                                    radius = radius + 5.dp.toPx(),
                                    style = Stroke(width = 9.dp.toPx())
                                )

                                // CELEBRATION SPARKLES AROUND RING
                                for (i in 0 until 18) {
                                    // There are 18 sparkles spaced 20 degrees apart, and the whole
                                    // ring of them turns up to 16 degrees as the pulse rises. For
                                    // example, i = 4 at pulse 0.5 gives 80 + 8 = 88 degrees, which
                                    // is then converted to radians for cos and sin.
                                    val angle = ((i * 20.0) + (victoryPulse * 16.0)) * PI / 180.0
                                    // i % 3 staggers the sparkles over three orbits, at 15, 20 and
                                    // 25 dp beyond the track radius.
                                    val orbitRadius = radius + ((i % 3) * 5 + 15).dp.toPx()

                                    drawCircle(
                                        color = if (i % 3 == 0) {
                                            Color(0xFFFFD166)
                                        } else {
                                            Color(0xFF8AF7FF)
                                        },
                                        radius = (2.2f + (i % 3).toFloat() + victoryPulse).dp.toPx(),
                                        center = Offset(
                                            x = center.x + cos(angle).toFloat() * orbitRadius,
                                            y = center.y + sin(angle).toFloat() * orbitRadius
                                        ),
                                        alpha = 0.55f + (victoryPulse * 0.40f)
                                    )
                                }
                            }

                            // A startAngle of -90 puts the start of the arc at the top, and the
                            // sweep runs clockwise. A progress of 0.25 sweeps 90 degrees, so a
                            // quarter ring. Round caps make a zero-progress arc show as a dot at
                            // most.
                            drawArc(
                                color = WakaCyanDark,
                                startAngle = -90f,
                                sweepAngle = 360f * animatedProgress,
                                useCenter = false,
                                style = Stroke(width = stroke, cap = StrokeCap.Round)
                            )
                        }
                        // RING END HERE

                        Canvas(modifier = Modifier.fillMaxSize()) {
                            val w = size.width
                            val h = size.height
                            val cloudOffset = if (animationsEnabled) cloudMovement else 0f
                            // 109 dp is half of the 218 dp ring canvas. It lets the clouds be
                            // placed relative to the ring's edge, measured from the centre of this
                            // full-size canvas.
                            val circleRadius = 109.dp.toPx()

                            // The two clouds take cloudOffset with opposite signs, so they drift
                            // toward and away from each other. The left cloud sits about 1.13 ring
                            // radii left of centre, and the right cloud sits about 0.94 radii
                            // right of centre and higher up.
                            drawRingCloud(
                                x = (w / 2f) - (circleRadius * 1.13f) + cloudOffset,
                                y = (h / 2f) - (circleRadius * 0.46f)
                            )

                            drawRingCloud(
                                x = (w / 2f) + (circleRadius * 0.94f) - cloudOffset,
                                y = (h / 2f) - (circleRadius * 0.70f)
                            )
                        }

                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            WakaBlueFootprintText(
                                text = "\uD83D\uDC63",
                                fontSize = 25.sp
                            )

                            // "%,d" adds grouping separators, for example 12500 becomes "12,500",
                            // using the default locale's separator.
                            Text(
                                text = "%,d".format(steps),
                                color = WakaNavyDark,
                                fontSize = 43.sp,
                                fontWeight = FontWeight.Bold
                            )

                            Text(
                                text = "steps today",
                                color = WakaNavyDark,
                                fontSize = 16.sp
                            )

                            // The percentage reads 100 only once steps reach safeTarget. Below
                            // that, toInt truncates and the result is capped at 99. For example,
                            // 7990 of 8000 gives 99.875, which truncates to 99, so the label never
                            // shows 100% before the target is met.
                            val percent = if (steps >= safeTarget) {
                                100
                            } else {
                                ((steps.toDouble() / safeTarget.toDouble()) * 100.0)
                                    .toInt()
                                    .coerceAtMost(99)
                            }

                            Text(
                                text = "$percent% of target",
                                color = Color(0xFF7DE7F3),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // ROTATING / WALKING CHARACTER START HERE
                        WakiMotionMascot(
                            motionStepSequence,
                            motionLastStepMs,
                            motionCadence,
                            animationsEnabled,
                            Modifier
                                .align(Alignment.BottomStart)
                                .offset(y = if (targetCelebrating) victoryBounce.dp else 0.dp)
                                .rotate(if (targetCelebrating) victoryBounce * -1.2f else 0f)
                                .padding(start = 14.dp, bottom = 1.dp)
                                .size(80.dp, 112.dp),
                            Color(0xFF80E5F0)
                        )
                    }

                    // TARGET BUTTON START HERE
                    Surface(
                        modifier = Modifier.clickable { onTarget() },
                        shape = CircleShape,
                        color = Color.White
                    ) {
                        // This label formats the raw target, not safeTarget, so a target of 0 is
                        // shown as 0.
                        Text(
                            text = "\uD83C\uDFAF Daily target: %,d steps  \u203A".format(target),
                            modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                            color = Color(0xFF123B56),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // This check needs target > 0 and compares against target directly. So with a
                    // target of 0 the second message is shown, even though the ring and percentage
                    // show full.
                    Text(
                        text = if (steps >= target && target > 0) {
                            "You don reach your target! \uD83C\uDF89"
                        } else {
                            "Small small waka still dey count! \uD83D\uDC99"
                        },
                        color = WakaNavyDark,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )

                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // The two metric cards share the row width equally through weight(1f), and spacedBy
            // adds 12 dp between them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                WakaDesignMetricCardDark("\uD83D\uDCCD", distance, "Distance", Modifier.weight(1f))
                WakaDesignMetricCardDark("\uD83D\uDD25", calories, "Estimated calories", Modifier.weight(1f))
            }

            Spacer(modifier = Modifier.height(22.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Your Waka Journey",
                    color = WakaNavyDark,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = "See all  \u203A",
                    modifier = Modifier.clickable { onSeeAll() },
                    color = Color(0xFF78EDFA),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // The journey cards are laid out in two rows of two, each card taking half the row.
            // Each card calls the same callback as the matching nav item where one exists.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                WakaDesignJourneyCardDark("\uD83D\uDCC5", "History", "Your daily waka", Modifier.weight(1f), onHistory)
                WakaDesignJourneyCardDark("\uD83D\uDCCA", "Progress", "Track your growth", Modifier.weight(1f), onProgress)
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                WakaDesignJourneyCardDark("\uD83C\uDFC6", "Best Day", "Your top waka day", Modifier.weight(1f), onBestDay)
                WakaDesignJourneyCardDark("\uD83D\uDD25", "Streaks", "Keep your momentum", Modifier.weight(1f), onStreaks)
            }

            Spacer(modifier = Modifier.height(16.dp))

            // MOTIVATION CARD START HERE
            // ── HomeScreen：漂亮鼓励卡片 ──
            if (motivationEnabled) Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(7.dp, WakaCardShapeDark)
                    .clickable { onMotivation() },
                shape = WakaCardShapeDark,
                colors = CardDefaults.cardColors(containerColor = Color(0xFF14618B))
            ) {
                // 鼓励卡片内容：图标 + 标题、鼓励语和提示
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("💬", fontSize = 34.sp)
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            "Waka Motivation",
                            color = WakaNavyDark,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "No be race, na progress. 💪",
                            color = WakaNavyDark,
                            fontSize = 13.sp
                        )
                        Text(
                            "Tap for more ginger  ›",
                            color = Color(0xFF78EDFA),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
        }

        // The bottom nav sits outside the scrolling column. navigationBarsPadding keeps its items
        // clear of the system navigation bar.
        Surface(
            color = Color(0xFF0C294A),
            shadowElevation = 6.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Home is the only item marked selected on this screen, and tapping it does
                // nothing.
                WakaDesignNavItemDark("\uD83C\uDFE0", "Home", true) { }
                WakaDesignNavItemDark("\uD83D\uDCC5", "History", false, onHistory)
                WakaDesignNavItemDark("\uD83D\uDCCA", "Progress", false, onProgress)
                WakaDesignNavItemDark("\u2699\uFE0F", "Settings", false, onSettings)
            }
        }
    }
}

private fun DrawScope.drawCloud(x: Float, y: Float) {
    drawCircle(Color.White.copy(alpha = 0.85f), 17.dp.toPx(), Offset(x, y))
    drawCircle(Color.White.copy(alpha = 0.85f), 12.dp.toPx(), Offset(x + 17.dp.toPx(), y + 5.dp.toPx()))
}

/**
 * Draws one cloud as two overlapping translucent circles: a 17 dp circle at (x, y), and a 12 dp
 * circle shifted 17 dp right and 5 dp down.
 */
private fun DrawScope.drawRingCloud(x: Float, y: Float) {
    drawCircle(Color.White.copy(alpha = 0.85f), 17.dp.toPx(), Offset(x, y))
    drawCircle(Color.White.copy(alpha = 0.85f), 12.dp.toPx(), Offset(x + 17.dp.toPx(), y + 5.dp.toPx()))
}

/**
 * A non-clickable card showing an icon, a value and a label. The value text is shown exactly as
 * the caller formatted it.
 */
@Composable
private fun WakaDesignMetricCardDark(
    emoji: String,
    value: String,
    label: String,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.shadow(7.dp, WakaCardShapeDark),
        shape = WakaCardShapeDark,
        colors = CardDefaults.cardColors(containerColor = Color(0xFF173F64))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = emoji, fontSize = 25.sp)
            Text(value, color = WakaNavyDark, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(label, color = WakaNavyDark, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}

/**
 * A clickable card for one journey destination. The shadow and the card use the same 18 dp rounded
 * shape, so the shadow follows the corners.
 */
@Composable
private fun WakaDesignJourneyCardDark(
    emoji: String,
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Card(
        modifier = modifier
            .shadow(5.dp, RoundedCornerShape(18.dp))
            .clickable { onClick() },
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF173F64))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(13.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The choice is made by comparing the title text. Only a card titled exactly "History"
            // replaces its emoji with the calendar icon, so renaming that title changes which icon
            // appears.
            if (title == "History") {

                // LIVE CALENDAR ICON
                WakaLiveCalendarIcon(
                    dark = true,
                    compact = true
                )

            } else {

                Text(text = emoji, fontSize = 25.sp)

            }
            Spacer(modifier = Modifier.height(6.dp))
            Text(title, color = WakaNavyDark, fontWeight = FontWeight.Bold)
            Text(description, color = WakaNavyDark, fontSize = 12.sp)
        }
    }
}

/**
 * A bottom-nav entry: an icon slot of fixed 32 dp height above a label, highlighted when selected.
 * The fixed height keeps the labels aligned whether the slot holds an emoji or the calendar icon.
 */
@Composable
private fun WakaDesignNavItemDark(
    emoji: String,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // clip comes before clickable, so the touch ripple stays inside the rounded shape. The
    // selected background is also clipped to the same corners.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(15.dp))
            .clickable { onClick() }
            .background(if (selected) WakaPaleBlueDark else Color.Transparent)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // As with the journey cards, the match is on the label text, so only a "History" item
            // shows the calendar icon.
            if (label == "History") {

                // LIVE BOTTOM NAV CALENDAR
                WakaLiveCalendarIcon(
                    dark = true,
                    compact = true
                )

            } else {

                Text(text = emoji, fontSize = 22.sp)

            }
        }
        Text(
            text = label,
            color = if (selected) WakaCyanDark else WakaNavyDark,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/**
 * Preview with sample data: 2000 of 8000 steps gives 0.25 progress, a 90-degree arc and "25% of
 * target". The optional parameters keep their defaults, so there is no celebration and the
 * motivation card is shown.
 */
@Preview
@Composable
fun WakaHomeDarkBluePreview() {
    MaterialTheme {
        // 预览：用示例数据渲染主页，所有点击都不做事
        WakaHomeDesignDark(
            2000,
            8000,
            "1.50 km",
            "80 kcal",
            onHistory = {},
            onProgress = {},
            onSettings = {},
            onBestDay = {},
            onStreaks = {},
            onSeeAll = {},
            onTarget = {}
        )
    }
}
