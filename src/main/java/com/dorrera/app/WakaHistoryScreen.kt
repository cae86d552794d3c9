/*
 * Renders a scrollable weekly step history from counts stored in SharedPreferences under "steps_"
 * plus a yyyy-MM-dd date key. The composable builds a Monday-to-Sunday week from a week offset
 * held in state and reads each day's count, using -1 for a day with no record or a day still in
 * the future. From that week it derives the total, the best day, the number of target hits and a
 * ranking of days with steps. The ranking sets the bar and dot colors, while target progress
 * appears separately as a colored progress bar for the selected day. Tapping a bar only changes
 * the selection on this screen; "Open day" and the history rows pass the day key to onSelectDay,
 * and the back button calls onBack.
 */
package com.dorrera.app

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shared accent colors: HistorySlate also serves as the rank color for days outside the top three,
 * and the bar gradient checks for it by equality.
 */
private val HistoryTeal = Color(0xFF00BFA6)
private val HistoryCyan = Color(0xFF12B8E8)
private val HistoryGold = Color(0xFFF3B94E)
private val HistorySlate = Color(0xFF8C9EAE)

// Negative steps mark a day without a record; the rest is graded by share of the target.
private fun historyActivityColor(steps: Int, target: Int): Color = when {
    steps < 0 -> HistorySlate.copy(alpha = .35f)
    target <= 0 -> HistoryCyan
    steps >= target -> HistoryTeal
    steps >= target * .75 -> HistoryCyan
    steps >= target * .50 -> HistoryGold
    else -> HistorySlate
}

private fun historyRankColor(steps: Int, rank: Int, dark: Boolean): Color = when {
    steps < 0 -> Color(if (dark) 0xFF4A6580 else 0xFFB9C9D3)
    steps == 0 -> Color(if (dark) 0xFF8197AA else 0xFF8498A9)
    rank == 0 -> Color(if (dark) 0xFF35E0C9 else 0xFF009E90)
    rank == 1 -> Color(if (dark) 0xFF56D5FF else 0xFF008DBD)
    rank == 2 -> Color(if (dark) 0xFFFFCB71 else 0xFFC58619)
    else -> Color(if (dark) 0xFF9EB4C8 else 0xFF71899D)
}

/**
 * One decimal with Locale.US so the separator is always a dot; for example 6000 steps of an 8000
 * target gives 75.0 and reads "75.0% of target". A target of zero or less would divide by zero, so
 * it returns a fixed label instead.
 */
private fun historyPercent(steps: Int, target: Int): String =
    if (target <= 0) "Recorded day" else "${"%.1f".format(Locale.US,steps * 100.0 / target)}% of target"

/**
 * Zero-padded yyyy-MM-dd keys sort as text in date order, so the screen can compare them with <
 * and > to find future days without parsing them.
 */
private fun historyDate(calendar: Calendar): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)

/**
 * Parses a key back to a Date to get the full English weekday name; keys here all come from
 * historyDate, so they match the pattern.
 */
private fun historyFullDay(key: String): String =
    SimpleDateFormat("EEEE", Locale.US).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(key)!!)

/**
 * Groups thousands with commas, for example 12345 becomes "12,345"; it takes Number so both the
 * Int day counts and the Long week total can use it.
 */
private fun historyNumber(value: Number): String = "%,d".format(Locale.US,value)

@Composable
fun WakaHistoryScreen(
    preferences: SharedPreferences,
    target: Int,
    oceanTheme: String,
    currentSteps: Int,
    onSelectDay: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Each palette value has a dark and a light variant chosen by the theme string; any value
    // other than "dark" gets the light palette.
    val dark = oceanTheme == "dark"
    val bg = if (dark) Color(0xFF061A33) else Color(0xFFE8F9FC)
    val card = if (dark) Color(0xFF102B49) else Color(0xFFFFFFFF)
    val text = if (dark) Color(0xFFF0FAFF) else Color(0xFF12334D)
    val muted = if (dark) Color(0xFFA7C4D8) else Color(0xFF547589)
    val primary = if (dark) Color(0xFF56DBF2) else Color(0xFF008CA8)
    val empty = if (dark) Color(0xFF203F5C) else Color(0xFFDDEDF2)
    // Zero is the current week and each step back subtracts one; the forward button is disabled at
    // zero, so the offset never goes above zero.
    var selectedWeekOffset by remember { mutableIntStateOf(0) }
    // Refreshed whenever the live step count changes
    val today = remember(currentSteps) { historyDate(Calendar.getInstance()) }
    // The week start is set to Monday before the day is moved, so a Sunday counts as the end of
    // its week and moves back six days. Without that, Sunday-first locales would jump forward to
    // the next Monday. The time of day is kept, but only the date goes into keys.
    val weekStart = Calendar.getInstance().apply {
        firstDayOfWeek = Calendar.MONDAY
        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        add(Calendar.WEEK_OF_YEAR, selectedWeekOffset)
    }
    // Seven entries from Monday to Sunday, each holding its key, a short English weekday label and
    // its step count.
    val week = (0..6).map { offset ->
        val calendar = (weekStart.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, offset) }
        val key = historyDate(calendar)
        val label = SimpleDateFormat("EEE", Locale.US).format(calendar.time)
        // Future days get -1 without a preference lookup, so they look like days with no record; a
        // missing preference also reads as -1.
        val steps = if (key > today) -1 else preferences.getInt("steps_$key", -1)
        WakaHistoryDay(key, label, steps)
    }
    // Keyed on the offset, so changing week resets the selection: today if it falls in that week,
    // otherwise the week's Monday.
    var selectedKey by remember(selectedWeekOffset) { mutableStateOf(if (week.any { it.key == today }) today else week.first().key) }
    // Falls back to Monday if the stored key is not in the current week list.
    val selected = week.firstOrNull { it.key == selectedKey } ?: week.first()
    // Days without a record (-1) are left out so they do not lower the total; the sum is a Long so
    // a large total cannot overflow Int.
    val weekTotal = week.filter { it.steps >= 0 }.sumOf { it.steps.toLong() }
    // Null when the week has no recorded day, which the Best day card shows as a dash. A recorded
    // day with zero steps can still be the best day.
    val bestDay = week.filter { it.steps >= 0 }.maxByOrNull { it.steps }
    // Days without a record cannot count because the target is positive here; with no positive
    // target, the count stays at zero.
    val goalHits = if (target > 0) week.count { it.steps >= target } else 0
    // Kept at least 1 so the bar ratios never divide by zero; a week of only zero-step days gives
    // 1.
    val maxRecordedSteps = maxOf(week.filter { it.steps >= 0 }.maxOfOrNull { it.steps } ?: 0, 1)
    // Ranks only days with more than zero steps, highest first; on a tie the earlier date ranks
    // first. A day's index in this list is its rank, and days not in it get -1, so they fall
    // through to the default color.
    val recordedWeekKeys = week.filter { it.steps > 0 }.sortedWith(compareByDescending<WakaHistoryDay> { it.steps }.thenBy { it.key }).map { it.key }
    val weekLabel = SimpleDateFormat("MMM d", Locale.US).format(weekStart.time)
    val weekEnd = (weekStart.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 6) }
    // The year is taken only from the week's Sunday, so a week that crosses New Year shows only
    // the later year.
    val weekRange = "$weekLabel – ${SimpleDateFormat("MMM d, yyyy", Locale.US).format(weekEnd.time)}"
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 18.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("< Back", color = primary) }
            Spacer(Modifier.weight(1f))
            Text("WAKASTEPS  •  HISTORY", color = muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        WakaBlueFootprintText("Your Waka History 👣", color = text, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
        Text("Every step get im own story.", color = muted, fontSize = 15.sp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(10.dp, RoundedCornerShape(26.dp), ambientColor = primary.copy(alpha = 0.12f), spotColor = primary.copy(alpha = 0.10f))
                .clip(RoundedCornerShape(26.dp))
                .background(card)
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) { Text("Weekly Activity", color = text, fontSize = 19.sp, fontWeight = FontWeight.Bold); Spacer(Modifier.weight(1f)); WakaBlueFootprintText("👣", fontSize = 21.sp) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Steps back one week; the week list, totals and default selection are all
                // recomputed from the new offset.
                TextButton(onClick = { selectedWeekOffset -= 1 }) { Text("<", color = primary) }
                Spacer(Modifier.weight(1f))
                Text(weekRange, color = text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.weight(1f))
                // Enabled only while viewing a past week, so the view cannot move beyond the
                // current week.
                TextButton(onClick = { selectedWeekOffset += 1 }, enabled = selectedWeekOffset < 0) { Text(">", color = if (selectedWeekOffset < 0) primary else muted) }
            }
            Text(historyNumber(weekTotal), color = text, fontSize = 33.sp, fontWeight = FontWeight.Bold)
            Text("steps recorded this week", color = muted, fontSize = 13.sp)
            Box(modifier = Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(50)).background(Brush.horizontalGradient(listOf(HistoryTeal, HistoryCyan, Color(0xFF8DE7F1)))))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // The legend colors are the same values as the rank colors used by the bars and
                // history rows below; change them together.
                listOf(
                    Color(if (dark) 0xFF35E0C9 else 0xFF009E90) to "Most",
                    Color(if (dark) 0xFF56D5FF else 0xFF008DBD) to "Second",
                    Color(if (dark) 0xFFFFCB71 else 0xFFC58619) to "Third",
                    Color(if (dark) 0xFF4A6580 else 0xFFB9C9D3) to "No record",
                ).forEach { (color, label) ->
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                        Box(Modifier.size(7.dp).clip(RoundedCornerShape(50)).background(color))
                        Text(label, color = muted, fontSize = 9.sp)
                    }
                }
            }
            Text("Colors compare recorded days • target progress shown separately", color = muted, fontSize = 10.sp)
            Text("🎯 Daily target: ${historyNumber(target)} steps", color = muted, fontSize = 12.sp)
            Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(if (dark) Color(0xFF0A223D) else Color(0xFFF0FBFF)).padding(horizontal = 12.dp, vertical = 14.dp)) {
                Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("DAILY STEPS", color = muted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                        Spacer(Modifier.weight(1f))
                        Text("Highest: ${historyNumber(maxRecordedSteps)}", color = muted, fontSize = 10.sp)
                    }
                    Row(modifier = Modifier.fillMaxWidth().height(176.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Bottom) {
                        week.forEach { day ->
                            val isSelected = selectedKey == day.key
                            val hasRecord = day.steps >= 0
                            // No record shows the empty color; ranks 0 to 2 get their own colors;
                            // zero-step days and ranks of three or more use HistorySlate.
                            val rankColor = when {
                                !hasRecord -> empty
                                recordedWeekKeys.indexOf(day.key) == 0 -> if (dark) Color(0xFF35E0C9) else Color(0xFF009E90)
                                recordedWeekKeys.indexOf(day.key) == 1 -> if (dark) Color(0xFF56D5FF) else Color(0xFF008DBD)
                                recordedWeekKeys.indexOf(day.key) == 2 -> if (dark) Color(0xFFFFCB71) else Color(0xFFC58619)
                                else -> HistorySlate
                            }
                            // Every column takes an equal share of the width and the full chart
                            // height, and only past days or today can be tapped to change the
                            // selection.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clickable(enabled = day.key <= today) { selectedKey = day.key },
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Bottom,
                            ) {
                                // The number stays empty for days with no record, but the Text is
                                // still laid out so the bars stay aligned.
                                Text(if (hasRecord) historyNumber(day.steps) else "", color = if (isSelected) primary else muted, fontSize = 10.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium, maxLines = 1)
                                Spacer(Modifier.height(5.dp))
                                Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
                                    Box(Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)).background(empty.copy(alpha = if (dark) 0.38f else 0.52f)))
                                    if (hasRecord) {
                                        // Bar height is relative to the week's highest day, with a
                                        // minimum of 14% so small days stay visible. For example,
                                        // with a best day of 10000, a 1000-step day gives 0.1 and
                                        // is raised to 0.14, and 5000 gives 0.5. A zero-step day
                                        // gets a shorter 7% stub.
                                        val proportion = if (day.steps == 0) 0.07f else (day.steps.toFloat() / maxRecordedSteps).coerceIn(0.14f, 1f)
                                        Box(
                                            Modifier
                                                .fillMaxWidth()
                                                .fillMaxHeight(proportion)
                                                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 5.dp, bottomStart = 5.dp))
                                                .background(Brush.verticalGradient(listOf(rankColor.copy(alpha = 1f), if (rankColor == HistorySlate) Color(0xFFB9CAD8) else rankColor.copy(alpha = 0.72f))))
                                                .then(if (isSelected) Modifier.border(2.dp, primary, RoundedCornerShape(10.dp)) else Modifier),
                                        )
                                    } else {
                                        // Days with no record get a thin dash at the bottom
                                        // instead of a bar.
                                        Box(Modifier.fillMaxWidth(0.70f).height(3.dp).clip(RoundedCornerShape(50)).background(muted.copy(alpha = 0.40f)))
                                    }
                                }
                                Spacer(Modifier.height(8.dp))
                                Text(day.label.take(1), color = if (isSelected) primary else muted, fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.Medium)
                                // The dot (3 dp plus 5 dp) and the 8 dp spacer take the same
                                // height, so the selected column keeps the same bar height as the
                                // others.
                                if (isSelected) {
                                    Spacer(Modifier.height(3.dp))
                                    Box(Modifier.size(5.dp).clip(RoundedCornerShape(50)).background(primary))
                                } else Spacer(Modifier.height(8.dp))
                            }
                        }
                    }
                    Text("Bars compare recorded days • tap one to see details", color = muted, fontSize = 10.sp)
                }
            }
            HorizontalDivider(color = muted.copy(alpha = 0.15f))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
                    Text("${historyFullDay(selected.key)}'s Waka", color = text, fontWeight = FontWeight.SemiBold)
                    // The future check comes first, because future days also hold -1 and would
                    // otherwise read as "No record for this day".
                    val detail = when {
                        selected.key > today -> "Day never reach yet"
                        selected.steps < 0 -> "No record for this day"
                        target > 0 -> historyPercent(selected.steps, target)
                        else -> "Recorded walking"
                    }
                    Text(detail, color = muted, fontSize = 12.sp)
                }
                // A dash replaces the -1 that marks a missing or future day.
                Text(if (selected.steps < 0) "—" else historyNumber(selected.steps), color = text, fontWeight = FontWeight.Bold, fontSize = 21.sp)
            }
            // Shown only for a recorded day with a positive target. The fill stops at 1, and
            // historyActivityColor sets the color by target share; for example, 6500 of 8000 is
            // about 81%, which gives cyan.
            if (selected.steps >= 0 && target > 0) {
                LinearProgressIndicator(
                    progress = { (selected.steps.toFloat() / target).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth().height(7.dp).clip(RoundedCornerShape(50)),
                    color = historyActivityColor(selected.steps, target),
                    trackColor = muted.copy(alpha = 0.13f),
                )
            }
            // Future days cannot be opened, so the button is hidden for them.
            if (selected.key <= today) {
                TextButton(onClick = { onSelectDay(selected.key) }, modifier = Modifier.align(Alignment.End)) { Text("Open day", color = primary) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // Best day shows the highest recorded count, or a dash when nothing is recorded;
            // Target met shows goalHits.
            listOf(
                Triple("🏆 Best day", bestDay?.let { historyNumber(it.steps) } ?: "—", "steps"),
                Triple("🎯 Target met", goalHits.toString(), "recorded days"),
            ).forEach { (title, value, caption) ->
                Column(Modifier.weight(1f).clip(RoundedCornerShape(20.dp)).background(card).padding(16.dp)) {
                    Text(title, color = muted, fontSize = 12.sp)
                    Spacer(Modifier.height(9.dp))
                    Text(value, color = text, fontSize = 23.sp, fontWeight = FontWeight.Bold)
                    Text(caption, color = muted, fontSize = 11.sp)
                }
            }
        }
        Text("Daily History", color = text, fontSize = 21.sp, fontWeight = FontWeight.Bold)
        // Only past days and today are listed, in reverse order, so the most recent day comes
        // first.
        week.filter { it.key <= today }.asReversed().forEach { day ->
            val rank = recordedWeekKeys.indexOf(day.key)
            val rankColor = when {
                day.steps < 0 -> empty
                rank == 0 -> if (dark) Color(0xFF35E0C9) else Color(0xFF009E90)
                rank == 1 -> if (dark) Color(0xFF56D5FF) else Color(0xFF008DBD)
                rank == 2 -> if (dark) Color(0xFFFFCB71) else Color(0xFFC58619)
                else -> HistorySlate
            }
            // Tapping a row passes the key straight to onSelectDay and does not change the
            // selected bar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(3.dp, RoundedCornerShape(18.dp), ambientColor = primary.copy(alpha = 0.08f))
                    .clip(RoundedCornerShape(18.dp))
                    .background(card)
                    .clickable { onSelectDay(day.key) }
                    .padding(15.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(9.dp).clip(RoundedCornerShape(50)).background(rankColor))
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("${historyFullDay(day.key)}  •  ${day.key}", color = text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    // Uses the same wording rules as the detail line above, but without the future
                    // case, because future days are filtered out.
                    Text(if (day.steps < 0) "No waka record yet" else if (target > 0) historyPercent(day.steps, target) else "Recorded day", color = muted, fontSize = 11.sp)
                    // Rank labels appear only for days with steps; a zero-step day has no rank and
                    // shows none.
                    if (day.steps > 0) {
                        val rankLabel = when (rank) {
                            0 -> "Most active this week"
                            1 -> "Second most active"
                            2 -> "Third most active"
                            else -> "Recorded activity"
                        }
                        Text(rankLabel, color = rankColor, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                    }
                    // The track is shown for any recorded day, including zero-step days, but the
                    // fill appears only when steps are above zero.
                    if (day.steps >= 0) {
                        Box(Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(50)).background(empty)) {
                            if (day.steps > 0) {
                                // The fill is scaled to the week's highest day, not to the target,
                                // so the top-ranked day fills the whole track.
                                Box(Modifier.fillMaxWidth((day.steps.toFloat() / maxRecordedSteps).coerceIn(0f, 1f)).fillMaxHeight().clip(RoundedCornerShape(50)).background(rankColor))
                            }
                        }
                    }
                }
                Text(if (day.steps < 0) "—" else historyNumber(day.steps), color = text, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                Text("›", color = primary, fontSize = 21.sp)
            }
        }
        Text("No record means WakaSteps no get saved steps for that day. No pressure, your waka na your pace. 💙", color = muted, fontSize = 12.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
    }
}
