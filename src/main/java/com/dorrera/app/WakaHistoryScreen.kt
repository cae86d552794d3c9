package com.dorrera.app

import androidx.compose.ui.graphics.Color
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private val HistoryTeal = Color(0xFF00BFA6)
private val HistoryCyan = Color(0xFF12B8E8)
private val HistoryGold = Color(0xFFF3B94E)
private val HistorySlate = Color(0xFF8C9EAE)

// Negative steps mark a day without a record; the rest is graded by share of the target.
private fun historyActivityColor(steps: Int, target: Int): Color = when {
    steps < 0 -> HistorySlate.copy(alpha = .35f)
    // A zero or negative target gets a fixed tint, so no share is taken of it.
    target <= 0 -> HistoryCyan
    steps >= target -> HistoryTeal
    // Thresholds are checked from highest down, so a day is tinted by the highest band it reaches;
    // with target 8000, 6000 steps (75%) is cyan and 4000 (50%) gold.
    steps >= target * .75 -> HistoryCyan
    steps >= target * .50 -> HistoryGold
    else -> HistorySlate
}

/**
 * Negative steps are checked before rank, so a day without a record never takes a podium color.
 */
private fun historyRankColor(steps: Int, rank: Int, dark: Boolean): Color = when {
    steps < 0 -> androidx.compose.ui.graphics.Color(if (dark) 0xFF4A6580 else 0xFFB9C9D3)
    steps == 0 -> androidx.compose.ui.graphics.Color(if (dark) 0xFF8197AA else 0xFF8498A9)
    rank == 0 -> androidx.compose.ui.graphics.Color(if (dark) 0xFF35E0C9 else 0xFF009E90)
    rank == 1 -> androidx.compose.ui.graphics.Color(if (dark) 0xFF56D5FF else 0xFF008DBD)
    rank == 2 -> androidx.compose.ui.graphics.Color(if (dark) 0xFFFFCB71 else 0xFFC58619)
    else -> androidx.compose.ui.graphics.Color(if (dark) 0xFF9EB4C8 else 0xFF71899D)
}

/**
 * With target 8000, 5000 steps reads "62.5% of target"; Locale.US keeps the decimal point a dot.
 */
private fun historyPercent(steps: Int, target: Int): String =
    if (target <= 0) "Recorded day" else "${"%.1f".format(Locale.US,steps * 100.0 / target)}% of target"

private fun historyDate(calendar: Calendar): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)

private fun historyFullDay(key: String): String =
    SimpleDateFormat("EEEE", Locale.US).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(key)!!)

private fun historyNumber(value: Long): String = "%,d".format(Locale.US,value)
