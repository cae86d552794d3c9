/*
 * Draws a small calendar-page icon showing today's day of month, themed for dark or light and
 * sized normal or compact. A remembered int state holds the day and a looping effect refreshes it,
 * so the number updates after midnight.
 */
package com.dorrera.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Calendar
import kotlinx.coroutines.delay

@Composable
fun WakaLiveCalendarIcon(dark: Boolean, compact: Boolean = false) {
    // Seeded with the current day so the first frame is right before the effect runs.
    val today = remember { mutableIntStateOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) }
    // Re-read the day of month every 30 seconds
    LaunchedEffect(Unit) {
        // Keyed on Unit, the loop starts once per entry into composition and ends when
        // cancellation reaches delay; a date change shows within 30 seconds.
        while (true) { today.intValue = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); delay(30_000) }
    }
    val ink = Color(if (dark) 0xFFE8FAFF else 0xFF16445E)
    val outline = Color(if (dark) 0xFF59D9F3 else 0xFF009FC4)
    val top = Color(if (dark) 0xFF20B9D4 else 0xFF38BDF8)
    // Compact gives 25 by 26 dp instead of 38 by 40 dp.
    val w = if (compact) 25.dp else 38.dp
    val h = if (compact) 26.dp else 40.dp
    Column(
        Modifier
            .width(w)
            .height(h)
            .background(if (dark) Color(0xFF173F64) else Color.White, RoundedCornerShape(5.dp))
            .border(1.dp, outline, RoundedCornerShape(5.dp)),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        // Header band, rounded only on top at 4 dp inside the 5 dp outer shape.
        Box(Modifier.width(w).height(if (compact) 7.dp else 10.dp).background(top, RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)))
        Text(
            today.intValue.toString(),
            color = ink,
            fontSize = if (compact) 12.sp else 19.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = if (compact) 16.sp else 24.sp
        )
    }
}
