/*
 * Finds and shows the day with the most saved steps. It reads SharedPreferences keys made of
 * "steps_" plus a yyyy-MM-dd date, and optional "goal_" keys with the same date.
 * savedBestDayEntries turns those keys into entries. WakaBestDayScreen then picks the top entry,
 * averages all entries, works out the gap to that day's goal, and lays the results out with
 * BestDayPanel cards and BestDayInfoTile tiles. A single dark flag picks every color pair, and the
 * preferences are read again on each composition because nothing here is remembered except the
 * scroll position.
 */
package com.dorrera.app

import android.content.SharedPreferences
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Returns one entry for each usable steps key, in the iteration order of prefs.all. A key is
 * dropped when it lacks the prefix, is not shaped exactly like yyyy-MM-dd, sorts after today,
 * fails strict parsing, parses to a time after now, holds a non-Int value or holds a negative
 * count. For example, a key with month 13 passes the regex but is rejected by the strict parser.
 */
private fun savedBestDayEntries(prefs: SharedPreferences): List<BestDayEntry> {
    val today = Date()
    // Uses the device's default time zone. Because the pattern is zero-padded, comparing these
    // strings as text orders them the same way as comparing the dates.
    val todayKey = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today)
    // Turning leniency off makes out-of-range fields fail instead of rolling over into the next
    // month, so impossible dates are rejected.
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
    return prefs.all.mapNotNull { (key, value) ->
        if (!key.startsWith("steps_")) return@mapNotNull null
        val date = key.removePrefix("steps_")
        // The text comparison against todayKey drops future days before any parsing takes place.
        if (!date.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) || date > todayKey) return@mapNotNull null
        val parsed = runCatching { formatter.parse(date) }.getOrNull() ?: return@mapNotNull null
        // Today's key parses to midnight, which is not after the current instant, so today's entry
        // survives this check.
        if (parsed.after(today)) return@mapNotNull null
        // Values of other types, such as Long or String, are skipped rather than converted.
        val steps = value as? Int ?: return@mapNotNull null
        if (steps < 0) return@mapNotNull null
        // A goal of zero, a negative goal or a non-Int goal becomes null, and the screen treats
        // null as an unknown target.
        val goal = (prefs.all["goal_$date"] as? Int)?.takeIf { it > 0 }
        BestDayEntry(date, steps, goal)
    }
}

/**
 * Groups thousands with commas under the US locale whatever the device locale is: 12345 gives
 * "12,345" and -500 gives "-500".
 */
private fun bestDayNumber(value: Int): String = String.format(Locale.US, "%,d", value)

/**
 * Clipping comes before the background so the gradient follows the rounded corners, and padding
 * comes after so the content is inset inside the card. The content runs in ColumnScope, so callers
 * can use modifiers that belong to that scope.
 */
@Composable
private fun BestDayPanel(
    dark: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(23.dp))
            .background(
                Brush.linearGradient(
                    if (dark) listOf(Color(0xFF0D426C), Color(0xFF083357))
                    else listOf(Color.White, Color(0xFFDCF5FC)),
                ),
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Puts the symbol, title and value in slots of fixed height (40, 34 and 46 dp). This keeps tiles
 * placed side by side aligned even when their text wraps to different numbers of lines. The detail
 * text has no fixed height. A non-null calendarDay draws a small calendar page in place of the
 * symbol.
 */
@Composable
private fun BestDayInfoTile(
    symbol: String,
    title: String,
    value: String,
    detail: String,
    dark: Boolean,
    modifier: Modifier = Modifier,
    calendarDay: Int? = null,
) {
    val onSurface = if (dark) Color.White else Color(0xFF0C3151)
    val muted = Color(if (dark) 0xFFD0E9F5 else 0xFF45667B)
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(if (dark) 0xFF104B77 else 0xFFE3F5FB))
            .padding(horizontal = 8.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fixed-height slot for the symbol or the drawn calendar page.
        Box(
            modifier = Modifier.height(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // When a day number is given, symbol is ignored completely.
            if (calendarDay != null) {
                val border = Color(if (dark) 0xFF59D9F3 else 0xFF009FC4)
                val binder = Color(if (dark) 0xFF20B9D4 else 0xFF38BDF8)
                Column(
                    modifier = Modifier
                        .width(38.dp)
                        .height(40.dp)
                        .background(if (dark) Color(0xFF173F64) else Color.White, RoundedCornerShape(5.dp))
                        .border(1.dp, border, RoundedCornerShape(5.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The colored strip across the top of the drawn page, with only its top
                    // corners rounded to fit the 5 dp outline.
                    Box(
                        modifier = Modifier
                            .width(38.dp)
                            .height(10.dp)
                            .background(binder, RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)),
                    )
                    Text(
                        calendarDay.toString(),
                        color = Color(if (dark) 0xFFE8FAFF else 0xFF16445E),
                        fontSize = 19.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            } else {
                // This one symbol is swapped for a drawable image, while every other symbol is
                // shown as emoji text.
                if (symbol == "👣") {
                    Image(painterResource(R.drawable.waka_blue_feet), "Blue footprints", Modifier.size(30.dp))
                } else {
                    Text(symbol, fontSize = 27.sp)
                }
            }
        }
        Box(
            modifier = Modifier.fillMaxWidth().height(34.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                title,
                color = muted,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth().height(46.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                value,
                color = onSurface,
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
            )
        }
        Text(
            detail,
            color = muted,
            fontSize = 11.sp,
            lineHeight = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The dark palette is chosen only when oceanTheme equals "dark" exactly; any other value gives the
 * light palette.
 */
@Composable
fun WakaBestDayScreen(
    preferences: SharedPreferences,
    oceanTheme: String,
    onBack: () -> Unit,
) {
    val dark = oceanTheme == "dark"
    val backgroundColor = Color(if (dark) 0xFF061B33 else 0xFFEAFBFF)
    val fg = if (dark) Color.White else Color(0xFF103354)
    val muted = Color(if (dark) 0xFFD0E9F5 else 0xFF426780)
    val cyan = Color(if (dark) 0xFF54E7EE else 0xFF007FAD)
    val gold = Color(0xFFFFC638)
    val saved = savedBestDayEntries(preferences)
    // Sorts by steps from highest to lowest, and breaks ties with the later date string. For
    // example, if two days both have 9,000 steps, the more recent one wins. An empty list gives
    // null.
    val best = saved.sortedWith(compareByDescending<BestDayEntry> { it.steps }.thenByDescending { it.date }).firstOrNull()
    // The average includes the best day itself. roundToInt rounds ties upward, so days of 3000 and
    // 4001 steps give 3501.
    val average = if (saved.isEmpty()) 0 else saved.map { it.steps.toLong() }.average().roundToInt()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Zero content padding keeps the back arrow flush with the title row.
            TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp)) {
                Text("‹", color = fg, fontSize = 36.sp, fontWeight = FontWeight.Bold)
            }
            Text("Best Waka Day", color = fg, fontSize = 27.sp, fontWeight = FontWeight.ExtraBold)
        }

        // Shown when no key passed the filters in savedBestDayEntries.
        if (best == null) {
            BestDayPanel(dark = dark, modifier = Modifier.fillMaxWidth()) {
                Text("🏆", Modifier.fillMaxWidth(), fontSize = 65.sp, textAlign = TextAlign.Center)
                Text("Your best waka day never show yet", Modifier.fillMaxWidth(), color = fg, fontSize = 21.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                Text("Once WakaSteps save your daily waka, your best day go show here.", color = muted, textAlign = TextAlign.Center)
            }
        } else {
            // The stored date passed strict checks earlier. If parsing still fails, the title
            // falls back to the raw string and the weekday is left empty.
            val date = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(best.date) }.getOrNull()
            val dateTitle = date?.let { SimpleDateFormat("MMM d, yyyy", Locale.US).format(it) } ?: best.date
            val day = date?.let { SimpleDateFormat("EEEE", Locale.US).format(it) }.orEmpty()
            // Null when there is no goal, and positive when the target was passed. For example,
            // 12000 steps against a goal of 10000 gives 2000, shown as "+2,000 beyond target";
            // 8000 steps against the same goal gives -2000, shown as "2,000 to target".
            val difference = best.goal?.let { best.steps - it }
            // The goal counts as reached when steps >= goal, the same condition as difference >=
            // 0, so this status always agrees with the beyond text.
            val goalStatus = when {
                best.goal == null -> "Goal unknown"
                best.steps >= best.goal -> "You reach am!"
                else -> "Small small!"
            }
            val beyond = when {
                difference == null -> "No saved goal"
                difference >= 0 -> "+${bestDayNumber(difference)} beyond target"
                else -> "${bestDayNumber(-difference)} to target"
            }

            BestDayPanel(dark = dark, modifier = Modifier.fillMaxWidth()) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(painterResource(R.drawable.waka_best_sparkles), "Gold sparkles", modifier = Modifier.size(65.dp))
                    Image(painterResource(R.drawable.waka_best_trophy), "Gold trophy", modifier = Modifier.size(65.dp))
                    Image(painterResource(R.drawable.waka_best_party_popper), "Party popper", modifier = Modifier.size(65.dp))
                }
                Text("Your Best Waka Day", Modifier.fillMaxWidth(), color = fg, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
                Text("This na your highest recorded waka so far! 🎊", Modifier.fillMaxWidth(), color = muted, fontSize = 14.sp, textAlign = TextAlign.Center)
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(25.dp))
                        .background(Color(if (dark) 0xFF062748 else 0xFFCCEDF8))
                        .padding(18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(bestDayNumber(best.steps), color = if (dark) gold else Color(0xFFAA7000), fontSize = 46.sp, fontWeight = FontWeight.Black)
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Image(painterResource(R.drawable.waka_blue_feet), "Blue footprints", modifier = Modifier.size(24.dp))
                        Spacer(Modifier.width(5.dp))
                        Text("steps", color = fg, fontSize = 19.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Takes the day of the month from the last dash-separated part of the date, so
                // "07" becomes 7 with the leading zero dropped. The tile then draws a calendar
                // page instead of an emoji.
                BestDayInfoTile("📅", "Date", dateTitle, day, dark, Modifier.weight(1f), best.date.substringAfterLast("-").toIntOrNull())
                BestDayInfoTile("🎯", "Target", best.goal?.let(::bestDayNumber) ?: "Unknown", if (best.goal == null) "No saved target" else "steps", dark, Modifier.weight(1f))
                // The check mark appears only when a goal is known and met. Otherwise the
                // footprint symbol is passed, and the tile renders it as an image.
                BestDayInfoTile(if (difference != null && difference >= 0) "✅" else "👣", "Goal status", goalStatus, beyond, dark, Modifier.weight(1f))
            }

            BestDayPanel(dark = dark, modifier = Modifier.fillMaxWidth()) {
                Text("📊  How E Compare", color = fg, fontSize = 21.sp, fontWeight = FontWeight.ExtraBold)
                Text("See how this day take compare to your recorded-day average.", color = muted, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    Column(Modifier.weight(1f).clip(RoundedCornerShape(17.dp)).background(Color(if (dark) 0xFF062748 else 0xFFCFEDF6)).padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Your Average", color = muted, fontSize = 13.sp)
                        Text(bestDayNumber(average), color = cyan, fontSize = 25.sp, fontWeight = FontWeight.ExtraBold)
                        Text("steps / saved day", color = muted, fontSize = 11.sp)
                    }
                    Column(Modifier.weight(1f).clip(RoundedCornerShape(17.dp)).background(Color(if (dark) 0xFF062748 else 0xFFCFEDF6)).padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Best Day", color = muted, fontSize = 13.sp)
                        Text(bestDayNumber(best.steps), color = if (dark) gold else Color(0xFFAA7000), fontSize = 25.sp, fontWeight = FontWeight.ExtraBold)
                        Text("steps", color = muted, fontSize = 11.sp)
                    }
                }
                // Example: a best day of 12000 steps with an average of 8000 gives (1.5 - 1) * 100
                // = 50. The best day is at least the mean, so the rounded average can never exceed
                // it and percent is never negative; it is 0 when every day has the same count.
                // When every saved day has zero steps, average is 0 and the fallback message is
                // shown instead.
                val percent = if (average > 0) (((best.steps.toDouble() / average) - 1.0) * 100.0).roundToInt() else null
                Text(
                    percent?.let { "📈  You waka $it% more than your recorded-day average!" } ?: "Every waka count. Keep your journey going!",
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(40.dp)).background(Color(0xFFBDF4D8)).padding(12.dp),
                    color = Color(0xFF063A4B),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                // Uses the singular "day" only when exactly one day is saved.
                Text("Based on ${saved.size} saved day${if (saved.size == 1) "" else "s"}.", color = muted, fontSize = 11.sp)
            }

            // Fixed encouragement text that does not depend on any saved data.
            BestDayPanel(dark = dark, modifier = Modifier.fillMaxWidth()) {
                Text("🎉  Waka Vibes", color = fg, fontSize = 21.sp, fontWeight = FontWeight.ExtraBold)
                Text("This day na fire! Keep the good waka going! 🔥", color = muted, fontSize = 17.sp, lineHeight = 24.sp)
                Text("Small small waka, big changes! 💙", color = cyan, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
