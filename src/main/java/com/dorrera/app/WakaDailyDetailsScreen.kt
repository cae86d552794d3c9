/*
 * Renders a scrollable screen for one day's step count, read from SharedPreferences under the key
 * "steps_" plus a yyyy-MM-dd date, with a progress ring, a progress bar, estimated distance and
 * calories, and arrows to move between days. WakaDailyDetailsScreen keeps the viewed day as
 * remembered state, starting from dateKey. The private helpers parse and shift that key, turn it
 * into a readable label, and pick a tier colour from steps against target. A missing preference
 * reads as -1, which means "no record": the numbers show dashes and both progress indicators stay
 * empty.
 */
package com.dorrera.app

import android.content.SharedPreferences
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Accent colours shared by detailColor and the metric cards; DetailTeal marks a met target and
 * DetailGold the half-to-three-quarters tier.
 */
private val DetailNavy = Color(0xFF123750)
private val DetailCyan = Color(0xFF11B9DD)
private val DetailTeal = Color(0xFF00BFA6)
private val DetailGold = Color(0xFFF3B94E)

/**
 * Checks run in order, so -1 (no record) gets its own grey before the target is looked at, and a
 * target of zero or less always gives cyan. Example with target 8000: 8000 or more is teal, 6500
 * passes the 6000 float threshold and is cyan, 4000 meets 4000 and is gold, and 3999 falls to the
 * else colour.
 */
private fun detailColor(steps: Int, target: Int): Color = when {
    steps < 0 -> Color(0xFF9DAEBE)
    target <= 0 -> DetailCyan
    steps >= target -> DetailTeal
    steps >= target * 0.75f -> DetailCyan
    steps >= target * 0.50f -> DetailGold
    else -> Color(0xFF93AFC2)
}

/**
 * Groups thousands with commas under Locale.US whatever the device locale is, so 12345 becomes
 * "12,345".
 */
private fun detailFormat(value: Long): String =
    String.format(Locale.US, "%,d", value)

/**
 * Non-lenient parsing rejects keys that do not match yyyy-MM-dd exactly, such as month 13, instead
 * of rolling them over. Any failure returns the raw key, so the label never throws. A valid key
 * becomes weekday, month name, day and year.
 */
private fun detailDayLabel(key: String): String = try {
    val input = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
    val date = input.parse(key) ?: return key
    SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).format(date)
} catch (_: Exception) {
    key
}

/**
 * Adding to DAY_OF_YEAR carries across month and year ends. An unparseable key comes back
 * unchanged, so the arrows then leave the view where it is. Both parse and format use the default
 * time zone, so the shifted key stays consistent with detailToday.
 */
private fun detailMoveDay(key: String, days: Int): String = try {
    val input = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
    val date = input.parse(key) ?: return key
    val calendar = Calendar.getInstance().apply {
        time = date
        add(Calendar.DAY_OF_YEAR, days)
    }
    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
} catch (_: Exception) {
    key
}

/**
 * Uses the same yyyy-MM-dd pattern and default zone as the preference keys, so its result can be
 * compared with viewedDay as a plain string.
 */
internal fun detailToday(): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)

/**
 * Card with a tinted symbol tile, a muted title and a bold value. The caller's modifier comes
 * first in the chain, so a weight set by the caller sizes the card before it is clipped and
 * filled.
 */
@Composable
private fun DetailMetricCard(
    title: String,
    value: String,
    symbol: String,
    accent: Color,
    card: Color,
    ink: Color,
    muted: Color,
    modifier: Modifier = Modifier
) {
    // Clip comes before background so the fill takes the rounded shape; padding comes last so it
    // only insets the content.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(22.dp))
            .background(card)
            .padding(17.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(accent.copy(alpha = 0.13f)),
            contentAlignment = Alignment.Center
        ) {
            Text(symbol, color = accent, fontSize = 19.sp)
        }
        Text(title, color = muted, fontSize = 12.sp)
        Text(value, color = ink, fontSize = 21.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun WakaDailyDetailsScreen(
    preferences: SharedPreferences,
    dateKey: String,
    target: Int,
    distanceUnit: String,
    oceanTheme: String,
    currentSteps: Int,
    backLabel: String = "Back to History",
    onBack: () -> Unit
) {
    // Only the exact string "dark" selects the dark palette; any other value gives the light one.
    val dark = oceanTheme == "dark"
    val ink = if (dark) Color(0xFFF1FAFF) else DetailNavy
    val muted = if (dark) Color(0xFFA5C9DA) else Color(0xFF52788D)
    val card = if (dark) Color(0xFF132C48) else Color.White
    val panel = if (dark) Color(0xFF1B3C59) else Color(0xFFE7F7FB)
    val accent = if (dark) Color(0xFF52D6F0) else Color(0xFF008FA7)
    val background = if (dark) {
        Brush.verticalGradient(listOf(Color(0xFF08182F), Color(0xFF102B48)))
    } else {
        Brush.verticalGradient(
            listOf(Color(0xFFE9FAFC), Color(0xFFF5FCFD), Color(0xFFE9F8FA))
        )
    }

    // Keyed on dateKey, so arrow navigation survives recomposition but resets when the caller
    // passes a different day.
    var viewedDay by remember(dateKey) { mutableStateOf(dateKey) }
    // Read directly during composition and not observed by Compose, so a later write only appears
    // after something else triggers recomposition.
    val storedSteps = preferences.getInt("steps_$viewedDay", -1)
    // For today, the larger of the stored and live counts is shown, so a live counter that is
    // ahead wins. If today has no stored entry, currentSteps is ignored and the day shows as
    // unrecorded.
    val steps = if (viewedDay == detailToday() && storedSteps >= 0) {
        max(storedSteps, currentSteps)
    } else {
        storedSteps
    }
    val recorded = steps >= 0
    // Percentage is not clamped, so 10000 steps of 8000 shows 125%, while progress is capped at 1
    // for the ring and bar.
    val percentage = if (recorded && target > 0) {
        ((steps.toFloat() / target) * 100f).roundToInt()
    } else 0
    val progress = if (recorded && target > 0) {
        (steps.toFloat() / target).coerceIn(0f, 1f)
    } else 0f
    val color = detailColor(steps, target)
    // Assumes 0.75 m per step and 0.04 kcal per step, and max(steps, 0) keeps -1 from going
    // negative. For example, 10000 steps gives 7.5 km, about 4.66 mi, and 400 kcal. Only "mi"
    // triggers the conversion; any other unit string keeps kilometres.
    val distanceKm = max(steps, 0) * 0.00075
    val distance = if (distanceUnit == "mi") distanceKm * 0.621371 else distanceKm
    val calories = max(steps, 0) * 0.04
    // String comparison matches date order because the keys are zero-padded yyyy-MM-dd, so moving
    // forward stops at today.
    val canGoForward = viewedDay < detailToday()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        Spacer(Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clickable sits before padding, so the touch area includes the vertical padding.
            Text(
                "← $backLabel",
                modifier = Modifier.clickable(onClick = onBack).padding(vertical = 10.dp),
                color = accent,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                "WAKASTEPS  •  DAILY",
                color = muted,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }

        WakaBlueFootprintText(
            text = "Your Daily Waka 👣",
            color = ink,
            fontSize = 29.sp,
            fontWeight = FontWeight.ExtraBold
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Moves back one day with no lower limit.
            Text(
                "‹",
                modifier = Modifier
                    .clickable { viewedDay = detailMoveDay(viewedDay, -1) }
                    .padding(horizontal = 12.dp),
                color = accent,
                fontSize = 34.sp
            )
            Text(
                detailDayLabel(viewedDay),
                modifier = Modifier.weight(1f),
                color = muted,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            // When forward is blocked the arrow is both disabled and dimmed to 30% of the muted
            // colour.
            Text(
                "›",
                modifier = Modifier
                    .clickable(enabled = canGoForward) {
                        // Recomputes canGoForward on the next composition, which then disables the
                        // arrow once today is reached.
                        viewedDay = detailMoveDay(viewedDay, 1)
                    }
                    .padding(horizontal = 12.dp),
                color = if (canGoForward) accent else muted.copy(alpha = 0.30f),
                fontSize = 34.sp
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(28.dp))
                .background(card)
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                "STEPS WEY YOU TAKE",
                color = muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.1.sp
            )

            // The track circle is always drawn; the coloured arc starts at the top (-90 degrees)
            // and sweeps clockwise 360 times progress, so 0.5 gives 180 degrees. The arc is drawn
            // only when progress is positive.
            Box(modifier = Modifier.size(198.dp), contentAlignment = Alignment.Center) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val stroke = 15.dp.toPx()
                    drawArc(
                        color = panel,
                        startAngle = -90f,
                        sweepAngle = 360f,
                        useCenter = false,
                        style = Stroke(width = stroke, cap = StrokeCap.Round)
                    )
                    if (progress > 0f) {
                        // The sweep gradient runs from a 55% alpha tint to full colour around the
                        // ring's centre.
                        drawArc(
                            brush = Brush.sweepGradient(
                                listOf(color.copy(alpha = 0.55f), color)
                            ),
                            startAngle = -90f,
                            sweepAngle = 360f * progress,
                            useCenter = false,
                            style = Stroke(width = stroke, cap = StrokeCap.Round)
                        )
                    }
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // An em dash replaces the number when there is no record, and the percentage
                    // line is left out.
                    Text(
                        if (recorded) detailFormat(steps.toLong()) else "—",
                        color = ink,
                        fontSize = 39.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Text(
                        if (recorded) "steps" else "No record",
                        color = muted,
                        fontSize = 14.sp
                    )
                    if (recorded) {
                        Text(
                            "$percentage% of target",
                            color = color,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Daily waka target", color = muted, fontSize = 13.sp)
                Text(
                    "${detailFormat(target.toLong())} steps",
                    color = ink,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // The inner bar's fillMaxWidth(progress) covers that fraction of the track; it is
            // skipped at zero.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(9.dp)
                    .clip(CircleShape)
                    .background(panel)
            ) {
                if (progress > 0f) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(progress)
                            .fillMaxHeight()
                            .clip(CircleShape)
                            .background(color)
                    )
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(panel)
                    .padding(15.dp)
            ) {
                WakaBlueFootprintText(
                    text = when {
                        !recorded -> "No waka record for this day yet. No pressure! 👣"
                        target > 0 && steps >= target ->
                            "Correct! You don reach your waka target! 🎉"
                        steps == 0 -> "Whenever you ready, your waka fit start. 💙"
                        else -> "Small small waka still dey count. You dey try! 💙"
                    },
                    color = if (dark) Color(0xFFD2F3FB) else Color(0xFF276F81),
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Two decimals with the unit string appended as given, e.g. 7.5 km shows as "7.50 km".
            DetailMetricCard(
                title = "Estimated distance",
                value = if (recorded) String.format(Locale.US, "%.2f %s", distance, distanceUnit) else "—",
                symbol = "↗",
                accent = DetailCyan,
                card = card,
                ink = ink,
                muted = muted,
                modifier = Modifier.weight(1f)
            )
            // Calories are rounded to whole kilocalories, e.g. 400.0 shows as "400 kcal".
            DetailMetricCard(
                title = "Estimated calories",
                value = if (recorded) String.format(Locale.US, "%.0f kcal", calories) else "—",
                symbol = "✦",
                accent = DetailGold,
                card = card,
                ink = ink,
                muted = muted,
                modifier = Modifier.weight(1f)
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(19.dp))
                .background(if (dark) Color(0xFF153B52) else Color(0xFFDDF3F6))
                .padding(17.dp),
            contentAlignment = Alignment.Center
        ) {
            WakaBlueFootprintText(
                text = "Your waka, your pace. Every step matter! 👣",
                color = if (dark) Color(0xFFC4F4F7) else Color(0xFF276F81),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }

        Text(
            "Distance and calories na estimates, based on recorded steps.",
            modifier = Modifier.fillMaxWidth(),
            color = muted,
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )
        // Bottom spacer so the last text is not flush with the end of the scroll area.
        Spacer(Modifier.height(24.dp))
    }
}
