package com.dorrera.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Accent colour for the selected theme tile.
private val Aqua = Color(0xFF00BCD4)

/**
 * A clickable theme tile: gradient image on top, title label below.
 */
@Composable
private fun WakaThemeChoice(
    icon: String,
    title: String,
    night: Boolean,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val imageBrush = if (night) {
        Brush.verticalGradient(listOf(Color(0xFF02162F), Color(0xFF075887)))
    } else {
        Brush.verticalGradient(listOf(Color(0xFF6AEAFF), Color(0xFF14A9E4)))
    }
    // Selected is checked first, so a selected tile shows the Aqua label in both night and day;
    // night only changes unselected tiles.
    val labelBackground = when {
        selected -> Aqua
        night -> Color(0xFF073354)
        else -> Color.White
    }
    val labelColor = when {
        selected -> Color(0xFF05324A)
        night -> Color.White
        else -> Color(0xFF123B56)
    }
    // Order matters: the border is drawn on the full 16dp outline before clipping, and clip comes
    // before clickable so the press ripple stays inside the rounded corners.
    Column(
        modifier = modifier
            .border(if (selected) 2.dp else 1.dp, if (selected) Aqua else Color(0xFF8CBFCB), RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp)
                .background(imageBrush),
            contentAlignment = Alignment.Center
        ) { Text("$icon  🌊", fontSize = 30.sp) }
        // A minimum rather than a fixed height lets longer titles wrap and grow the label.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 44.dp)
                .background(labelBackground)
                .padding(8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Selection is shown by the check mark in the text as well as by colour.
            Text(
                text = (if (selected) "✓ " else "") + title,
                color = labelColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 15.sp
            )
        }
    }
}
