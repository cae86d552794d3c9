/*
 * Builds a screen that summarizes the user's saved daily step counts, read straight from
 * SharedPreferences. Keys of the form steps_ plus a yyyy-MM-dd date become records through
 * journeyRecord, which also picks up an optional positive goal saved under goal_ plus the same
 * date. The records are sorted by date, then reduced to a total, a day count, a best day, goals
 * reached, and first and latest days. A three-item timeline keeps one expanded index in state, so
 * at most one milestone shows its details, and navigation is left to the caller's callbacks.
 */
package com.dorrera.app

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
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
import java.util.Date
import java.util.Locale

/**
 * Uses US grouping, so 1234567 becomes "1,234,567" whatever the device locale is.
 */
private fun journeyNumber(value: Long): String = String.format(Locale.US, "%,d", value)

/**
 * Turns a stored yyyy-MM-dd string into the "MMM d, yyyy" form. If parsing throws, or returns null
 * and trips the !!, runCatching returns the input unchanged.
 */
private fun journeyDate(date: String): String = runCatching {
    val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!
    SimpleDateFormat("MMM d, yyyy", Locale.US).format(parsed)
}.getOrDefault(date)

/**
 * Returns null for days that should not appear. A value below zero is dropped, and that includes
 * the -1 default returned when the key has no value. A date after today is also dropped.
 */
private fun journeyRecord(preferences: SharedPreferences, key: String): JourneyRecord? {
    val date = key.removePrefix("steps_")
    val steps = preferences.getInt(key, -1)
    // Today is formatted in the device's default time zone, in the same zero-padded pattern as the
    // keys. That keeps plain string comparison in calendar order.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    if (steps < 0 || date > today) return null
    // The goal is read only when its key exists, and is kept only when above zero. Otherwise it is
    // null and the day cannot count toward goals reached.
    val goal = preferences.takeIf { it.contains("goal_$date") }?.getInt("goal_$date", 0)?.takeIf { it > 0 }
    return JourneyRecord(date, steps, goal)
}

@Composable
fun WakaJourneyScreen(
    preferences: SharedPreferences,
    oceanTheme: String,
    onHistory: () -> Unit,
    onBestDay: () -> Unit,
    onBack: () -> Unit,
) {
    // Any theme value other than "dark" gets the light palette.
    val dark = oceanTheme == "dark"
    val bg = Color(if (dark) 0xFF071B30 else 0xFFEAF8FF)
    val text = Color(if (dark) 0xFFF0FAFF else 0xFF103E60)
    val muted = Color(if (dark) 0xFFB6D6E7 else 0xFF35738A)
    val historyBg = Color(if (dark) 0xFF174E77 else 0xFFC5F0FF)
    val bestBg = Color(if (dark) 0xFF265C48 else 0xFFDDF9CE)
    val timelineBg = Color(if (dark) 0xFF133C65 else 0xFFE3F4FF)
    val chatBg = Color(if (dark) 0xFF145766 else 0xFFD9F5F4)
    val buttonText = if (dark) Color.White else Color(0xFF174E6C)

    // Rebuilt from preferences.all on every recomposition. The regex must match the whole key, so
    // a key with extra text after the date is skipped. Sorting by the date string gives
    // chronological order because the format is zero-padded.
    val records = preferences.all.keys.asSequence()
        .filter(remember { { key: String -> key.matches(Regex("steps_\\d{4}-\\d{2}-\\d{2}")) } })
        .mapNotNull(remember(preferences) { { key: String -> journeyRecord(preferences, key) } })
        .sortedBy { it.date }
        .toList()
    // Skips leading days with zero steps, so the journey starts at the first day that has actual
    // movement.
    val firstRecord = records.firstOrNull { it.steps > 0 }
    // This is simply the newest date and may have zero steps.
    val latestRecord = records.lastOrNull()
    // When step counts tie, thenBy on date makes the later day the maximum. For example, if two
    // days both have 8,000 steps, the more recent one is chosen.
    val bestRecord = records.maxWithOrNull(compareBy<JourneyRecord> { it.steps }.thenBy { it.date })
    // Summed as Long so that many large daily counts cannot overflow Int.
    val totalSteps = records.sumOf { it.steps.toLong() }
    // Meeting the goal exactly counts: 5,000 steps against a goal of 5,000 is reached. Days with a
    // null goal never count.
    val goalsReached = records.count { it.goal?.let { goal -> it.steps >= goal } == true }
    // A value of -1 means no milestone is open. The values 0 to 2 follow the order of the timeline
    // list below.
    var expanded by remember { mutableIntStateOf(-1) }

    Column(
        Modifier.fillMaxSize().background(bg).verticalScroll(rememberScrollState())
            .padding(horizontal = 18.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("← Back", color = Color(if (dark) 0xFF56E3F5 else 0xFF087E86)) }
            // The weighted spacer pushes the label to the far right of the header row.
            Spacer(Modifier.weight(1f)); Text("WAKASTEPS", color = muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        Text("Your Waka Journey", color = text, fontSize = 27.sp, fontWeight = FontWeight.ExtraBold)
        Text("See how far your waka don carry you!", color = muted, fontSize = 13.sp)
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
                .background(Color(if (dark) 0xFF104B77 else 0xFF0C4166)).padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("YOUR WAKA STORY", color = Color(0xFFA9E6F4), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text(journeyNumber(totalSteps), color = Color.White, fontSize = 33.sp, fontWeight = FontWeight.ExtraBold)
            Text("Total steps since you start your waka", color = Color(0xFFD0F0F7), fontSize = 13.sp)
            HorizontalDivider(color = Color(0xFF346B88))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                JourneyStat("Days recorded", records.size.toString(), Color.White, Modifier.weight(1f))
                // Falls back to a dash when there are no records at all.
                JourneyStat("Best waka", bestRecord?.let { journeyNumber(it.steps.toLong()) } ?: "—", Color(0xFFFFC638), Modifier.weight(1f))
                JourneyStat("Goals reached", goalsReached.toString(), Color(0xFF65E9A9), Modifier.weight(1f))
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // JourneyShortcut picks its icon by matching this exact title. Renaming the title
            // swaps the calendar icon for the emoji.
            JourneyShortcut("📅", "Your Waka History", "Check your daily waka records", "See history  →", historyBg, buttonText, Modifier.weight(1f), onHistory)
            JourneyShortcut("🏆", "Your Best Waka", "Remember your biggest waka day", "See best day  →", bestBg, buttonText, Modifier.weight(1f), onBestDay)
        }
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(timelineBg).padding(15.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("🛤️  Your Waka Timeline", color = buttonText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text("Tap any milestone to see your waka story", color = Color(if (dark) 0xFFD0E9F5 else 0xFF46728B), fontSize = 12.sp)
            // Tapping the open card closes it by setting -1. Tapping another card moves the
            // expansion there, so only one card is ever open.
            listOf(Triple("🚩  Journey begin", "Your first recorded waka day", firstRecord), Triple("🏆  Your biggest waka", "The day wey you record your highest waka", bestRecord), Triple("👣  Where you dey now", "Your latest recorded waka", latestRecord)).forEachIndexed { index, (title, subtitle, record) ->
                Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(if (dark) 0xFF205378 else 0xFFF6FCFF)).clickable { expanded = if (expanded == index) -1 else index }.padding(12.dp), verticalArrangement = Arrangement.spacedBy(7.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            WakaBlueFootprintText(title, color = buttonText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                            Text(subtitle, color = Color(if (dark) 0xFFB6D6E7 else 0xFF46728B), fontSize = 11.sp)
                        }
                        Text(if (expanded == index) "⌃" else "⌄", color = buttonText, fontSize = 20.sp)
                    }
                    if (expanded == index) {
                        HorizontalDivider(color = buttonText.copy(.18f))
                        // The record can be null when there are no records. The first milestone
                        // can also be null when every recorded day has zero steps.
                        if (record == null) Text("No waka record yet. Your story go grow as you waka!", color = buttonText, fontSize = 12.sp)
                        else {
                            Text("Date: ${journeyDate(record.date)}", color = buttonText, fontSize = 13.sp)
                            Text("Steps recorded: ${journeyNumber(record.steps.toLong())}", color = buttonText, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            // Index 1 is the biggest-waka milestone, so only that card offers the
                            // extra link to the best-day screen.
                            if (index == 1) TextButton(onClick = onBestDay, contentPadding = PaddingValues(0.dp)) { Text("See Best Waka Day  →", color = Color(if (dark) 0xFF7DE7F3 else 0xFF087E86)) }
                        }
                    }
                }
            }
        }
        Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(chatBg).padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Box(Modifier.width(82.dp).height(116.dp), contentAlignment = Alignment.Center) {
                // Mascot shown at a fixed size in the theme's accent color. The surrounding box is
                // slightly larger than the mascot so it stays centered.
                WakiMotionMascot(0, 0L, 0f, false, Modifier.size(80.dp, 112.dp), Color(if (dark) 0xFF80E5F0 else 0xFF123B56))
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(7.dp)) {
                Text("💬 WAKI Talk", color = buttonText, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                Text(
                    "See how far you don waka! Every step na part of your story. No stop, my person!",
                    color = buttonText,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    modifier = Modifier.clip(RoundedCornerShape(14.dp))
                        .background(Color(if (dark) 0xFF1D6D78 else 0xFFF4FFFE))
                        .padding(11.dp),
                )
            }
        }
        Spacer(Modifier.height(10.dp))
    }
}

/**
 * The label color is fixed for the dark story card. maxLines keeps large numbers on one line
 * inside each third of the row.
 */
@Composable
private fun JourneyStat(label: String, value: String, color: Color, modifier: Modifier = Modifier) =
    Column(modifier, verticalArrangement = Arrangement.spacedBy(5.dp)) {
        Text(label, color = Color(0xFFA9E6F4), fontSize = 10.sp)
        Text(value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }

/**
 * The whole card is clickable, and the action text is only a visual cue, not a separate button.
 */
@Composable
private fun JourneyShortcut(
    icon: String, title: String, subtitle: String, action: String,
    bg: Color, fg: Color, modifier: Modifier = Modifier, onClick: () -> Unit,
) = Column(
    modifier.clip(RoundedCornerShape(19.dp)).background(bg).clickable(onClick = onClick).padding(13.dp),
    verticalArrangement = Arrangement.spacedBy(9.dp),
) {
    if (title == "Your Waka History") {
        // Dark mode is inferred by comparing bg with the dark history color, so this literal must
        // stay equal to historyBg's dark value. Otherwise the calendar icon falls back to its
        // light look.
        WakaLiveCalendarIcon(dark = bg == Color(0xFF174E77), compact = false)
    } else {
        Text(icon, fontSize = 26.sp)
    }
    Text(title, color = fg, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    // The subtitle uses the foreground color at 80% opacity to stay secondary to the title.
    Text(subtitle, color = fg.copy(.80f), fontSize = 11.sp, lineHeight = 15.sp)
    Spacer(Modifier.height(3.dp))
    Text(action, color = fg, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
