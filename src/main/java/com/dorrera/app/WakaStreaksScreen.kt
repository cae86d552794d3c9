/*
 * Builds a streak dashboard from daily step counts kept in SharedPreferences under keys of the
 * form steps_yyyy-MM-dd. Each recomposition rereads all keys, turns them into a date-to-steps map,
 * and derives from it the current streak, the longest streak, the next badge and its progress bar.
 * Those values drive the hero card, the Monday-to-Sunday week strip, the badge grid and the mascot
 * message. The only state kept across recompositions is the selected day, and its date key is
 * passed out through onSelectDay.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Streak lengths in days, kept in ascending order because the next badge is the first entry above
 * the longest streak; each index pairs with the same index in streakSymbols, so both lists must
 * keep the same length of six.
 */
private val streakMilestones = listOf(3, 7, 14, 30, 60, 100)
private val streakSymbols = listOf("🌱", "⭐", "🥈", "🏆", "💎", "👑")

/**
 * Produces the yyyy-MM-dd key used everywhere on this screen; with zero-padded fields, plain
 * string comparison of two keys matches date order.
 */
private fun streakKey(c: Calendar): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.time)
/**
 * Turns a stored key into a long weekday and date label; if the key does not parse, runCatching
 * falls back to showing the raw key.
 */
private fun streakLabel(key: String): String = runCatching { val d = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(key)!!; SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).format(d) }.getOrDefault(key)
/**
 * Formats a step count with US thousands separators, so 12345 becomes "12,345".
 */
private fun streakNumber(v: Int): String = String.format(Locale.US, "%,d", v)

@Composable
fun WakaStreaksScreen(preferences: SharedPreferences, oceanTheme: String, onSelectDay: (String) -> Unit, onBack: () -> Unit) {
    // Only the exact theme string "dark" switches to dark colours; any other value falls back to
    // the light palette.
    val dark = oceanTheme == "dark"
    val bg = Color(if (dark) 0xFF071B30 else 0xFFEAF9FC)
    val heading = Color(if (dark) 0xFFF0FAFF else 0xFF123B56)
    val secondary = Color(if (dark) 0xFFB4D1DF else 0xFF527487)
    val aqua = Color(0xFF00BFA6)
    val navy = Color(0xFF103A60)
    val whiteCard = if (dark) Color(0xFF12314D) else Color.White
    val today = streakKey(Calendar.getInstance())
    // Only keys that fully match steps_ plus a four-two-two digit date are read; dates after today
    // and negative counts are dropped, while zero-step days stay so the details card can report "0
    // steps recorded".
    val history = preferences.all.keys.asSequence().filter { it.matches(Regex("steps_\\d{4}-\\d{2}-\\d{2}")) }.mapNotNull { k ->
        val d = k.removePrefix("steps_"); val v = preferences.getInt(k, -1); if (d <= today && v >= 0) d to v else null
    }.toMap()
    // Only days with at least one step count toward streaks, sorted ascending, which the
    // longest-run scan below depends on.
    val recordedDays = history.filter { it.value > 0 }.keys.sorted()
    val daySet = recordedDays.toSet()
    var current = 0
    val calendar = Calendar.getInstance()
    // An unwalked today does not break the streak; counting starts from yesterday instead.
    if (streakKey(calendar) !in daySet) calendar.add(Calendar.DAY_OF_YEAR, -1)
    // Walks back one day at a time until a day is missing; for example, if yesterday and the day
    // before were walked and today is not yet, current ends at 2.
    while (streakKey(calendar) in daySet) { current++; calendar.add(Calendar.DAY_OF_YEAR, -1) }
    var longest = 0; var run = 0; var prev: String? = null
    // For each walked day, the run grows only when the previous walked day is exactly one calendar
    // day earlier; otherwise it restarts at 1. For walked days D, D+1 and D+3, run goes 1, 2, 1,
    // so longest becomes 2.
    recordedDays.forEach { date -> val p = Calendar.getInstance(); p.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!; p.add(Calendar.DAY_OF_YEAR, -1); run = if (prev == streakKey(p)) run + 1 else 1; longest = maxOf(longest, run); prev = date }
    // Null once longest reaches 100, which switches the card to its all-unlocked text and a full
    // bar.
    val nextBadge = streakMilestones.firstOrNull { it > longest }
    // The target comes from longest but the fill comes from current; with longest 5 and current 3
    // the target is 7 and the bar shows 3/7, about 0.43.
    val progress = if (nextBadge == null) 1f else (current.toFloat() / nextBadge).coerceIn(0f, 1f)
    // Setting Monday as the first day before moving to Monday keeps the strip inside the current
    // Monday-to-Sunday week, including when today is Sunday.
    val weekStart = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }
    // Seven keys, Monday through Sunday, each offset from a clone so weekStart itself never moves.
    val week = (0..6).map { o -> val c = weekStart.clone() as Calendar; c.add(Calendar.DAY_OF_YEAR, o); streakKey(c) }
    // Starts on today and survives recomposition; it changes only through taps on past or present
    // days in the week strip.
    var selected by remember { mutableStateOf(today) }
    val selectedSteps = history[selected]

    Column(Modifier.fillMaxSize().background(bg).verticalScroll(rememberScrollState()).padding(horizontal = 18.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(15.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) { TextButton(onClick = onBack) { Text("← Back", color = Color(if (dark) 0xFF78E7F5 else 0xFF008CA8)) }; Spacer(Modifier.weight(1f)); Text("WAKASTEPS • STREAKS", color = secondary, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(25.dp)).background(navy).padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text("YOUR WALKING MOMENTUM  🔥", color = Color(0xFF82E8F5), fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Text("Your Waka Streaks 🔥", color = Color.White, fontSize = 27.sp, fontWeight = FontWeight.ExtraBold)
            Text("Every day you show up, na another win!", color = Color(0xFFD5ECF4), fontSize = 14.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                StreakCountTile("CURRENT STREAK", current, "You dey consistent!", Color(0xFF92F0DA), Modifier.weight(1f)); StreakCountTile("LONGEST STREAK", longest, "Your personal best 🏆", Color(0xFFFFE0A3), Modifier.weight(1f))
            }
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(17.dp)).background(Color(0xFF164967)).padding(13.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) { Text("Next badge", Modifier.weight(1f), color = Color.White, fontWeight = FontWeight.SemiBold); Text(nextBadge?.let { "$it days" } ?: "All unlocked!", color = Color(0xFFA6F1E3), fontWeight = FontWeight.Bold) }
                LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().height(9.dp).clip(CircleShape), color = Color(0xFF4BE1C8), trackColor = Color(0xFF3E7089))
                Text(
                    when {
                        nextBadge == null -> "All six milestones unlocked. You too much!"
                        // Because nextBadge is always greater than longest, and longest is never
                        // below current, the remaining count in the else branch is at least 1.
                        current == 0 -> "Your next waka day go start a fresh streak!"
                        else -> "${nextBadge - current} more consecutive waka days to unlock!"
                    },
                    color = Color(0xFFC5E2EB),
                    fontSize = 12.sp,
                )
            }
        }
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(23.dp)).background(whiteCard).padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text("Your Waka Week", color = heading, fontSize = 21.sp, fontWeight = FontWeight.Bold); Text("Tap any day to see your waka", color = secondary, fontSize = 13.sp)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                // The cell number is the last two characters of the key; the label is the first
                // letter of the US short weekday name, with "?" if none is returned.
                week.forEach { date -> val day = date.takeLast(2).toInt(); val future = date > today; val walked = daySet.contains(date); val label = Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!! }.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US)?.take(1) ?: "?"
                    // Future days cannot be tapped, so selected never moves past today from this
                    // strip.
                    Column(Modifier.weight(1f).clickable(enabled = !future) { selected = date }, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(5.dp)) {
                        // The orange ring marks the selected day, and a walked day shows a check
                        // in place of its number.
                        Text(label, color = secondary, fontSize = 11.sp); Box(Modifier.size(36.dp).clip(CircleShape).background(if (walked) aqua else Color(if (future) 0xFFEFF3F5 else 0xFFDDEBF1)).then(if (selected == date) Modifier.border(2.dp, Color(0xFFFFBD65), CircleShape) else Modifier), contentAlignment = Alignment.Center) { Text(if (walked) "✓" else day.toString(), color = if (walked) Color.White else Color(0xFF69879A), fontSize = 13.sp, fontWeight = FontWeight.Bold) }; Text(day.toString(), color = secondary, fontSize = 10.sp)
                    }
                }
            }
            // The message checks for a future date, then a missing record, then the step count;
            // the details button appears only when a record exists, zero steps included.
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(15.dp)).background(Color(if (dark) 0xFF1B4B66 else 0xFFE8F8FF)).padding(13.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) { Text(streakLabel(selected), color = heading, fontSize = 14.sp, fontWeight = FontWeight.Bold); Text(when { selected > today -> "Day never reach yet"; selectedSteps == null -> "No saved waka record for this day"; selectedSteps > 0 -> "${streakNumber(selectedSteps)} steps recorded • Streak day ✓"; else -> "0 steps recorded • No streak activity" }, color = secondary, fontSize = 12.sp); if (selectedSteps != null) TextButton({ onSelectDay(selected) }, Modifier.align(Alignment.End)) { Text("See Day Details →", color = Color(if (dark) 0xFF8CEBF5 else 0xFF008CA8)) } }
        }
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(navy).padding(16.dp), verticalArrangement = Arrangement.spacedBy(13.dp)) {
            Text("YOUR ACHIEVEMENTS ✨", color = Color(0xFF7FE5F3), fontSize = 11.sp, fontWeight = FontWeight.Bold); Text("Your Waka Badges 🏅", color = Color.White, fontSize = 21.sp, fontWeight = FontWeight.Bold); Text("Every milestone na your victory!", color = Color(0xFFC7E4ED), fontSize = 13.sp)
            // chunked(3) lays out the six milestones as two rows of three; a badge counts as
            // earned from the longest streak, so it stays earned after the current streak resets.
            streakMilestones.chunked(3).forEach { row -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) { row.forEach { m -> val earned = longest >= m; val idx = streakMilestones.indexOf(m); Column(Modifier.weight(1f).clip(RoundedCornerShape(17.dp)).background(Color(if (earned) 0xFF216A83 else 0xFF1A4567)).border(1.dp, Color(if (earned) 0xFF5AE5D9 else 0xFF42647B), RoundedCornerShape(17.dp)).padding(horizontal = 3.dp, vertical = 14.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) { Text(streakSymbols[idx], fontSize = 26.sp); Text("$m days", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold); Text(if (earned) "✓ Earned" else "🔒 Locked", color = if (earned) Color(0xFF8FF3CF) else Color(0xFFB2C6D4), fontSize = 10.sp) } } } }
            Text("🏆 Streak fit break, but your achievement no dey disappear!", Modifier.fillMaxWidth().clip(RoundedCornerShape(15.dp)).background(Color(0xFF1B4E6C)).padding(13.dp), color = Color(0xFFE3F5FA), fontSize = 13.sp)
        }
        Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(23.dp)).background(if (dark) Color(0xFF145766) else Color(0xFFD9F5F4)).padding(14.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The mascot is drawn here alongside the talk bubble; the only argument this screen
            // varies is its colour, which follows the theme.
            WakiMotionMascot(0, 0L, 0f, false, Modifier.width(80.dp), Color(if (dark) 0xFF80E5F0 else 0xFF123B56))
            // Branch order matters: a user with no walked days at all gets the first message
            // before current is checked, and current of 1 or 2 reaches the final branch.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) { Text("WAKI Talk 💙", color = heading, fontSize = 18.sp, fontWeight = FontWeight.Bold); Text(when { longest == 0 -> "Your waka story just dey start. One step na good beginning!"; current == 0 -> "No wahala! Today na fresh chance to waka. We go again!"; current >= 3 -> "Na small small waka dey build strong habit. Keep showing up, my person!"; else -> "You don start! Every step dey count. Keep your waka going!" }, Modifier.clip(RoundedCornerShape(14.dp)).background(if (dark) Color(0xFF1B6775) else Color.White).padding(12.dp), color = heading, fontSize = 13.sp) }
        }
        // Extra space at the end of the scrolling column, below the mascot row.
        Spacer(Modifier.height(12.dp))
    }
}
/**
 * Draws one of the two counters in the hero card, using the singular "day" only when count is
 * exactly 1, so 0 shows as "0 days".
 */
@Composable private fun StreakCountTile(label: String, count: Int, subtitle: String, subtitleColor: Color, modifier: Modifier = Modifier) { Column(modifier.clip(RoundedCornerShape(17.dp)).background(Color(0xFF205776)).padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) { Text(label, color = Color(0xFFC7EDF4), fontSize = 10.sp, fontWeight = FontWeight.Bold); Text("$count ${if (count == 1) "day" else "days"}", color = Color.White, fontSize = 25.sp, fontWeight = FontWeight.ExtraBold); Text(subtitle, color = subtitleColor, fontSize = 10.sp) } }
