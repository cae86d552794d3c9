package com.dorrera.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val Aqua = Color(0xFF00BCD4)
private val Sky = Color(0xFF159BFA)
private val Navy = Color(0xFF123B56)

// Selectable option card with a title and a detail line.
@Composable
private fun WakaChoice(
    title: String,
    detail: String,
    selected: Boolean,
    dark: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Selection wins over theme: a selected card always gets the Aqua-to-Sky gradient, even in
    // dark mode.
    val background = when {
        selected -> Brush.verticalGradient(listOf(Aqua, Sky))
        dark -> Brush.verticalGradient(listOf(Color(0xFF104B74), Color(0xFF0A385E)))
        else -> Brush.verticalGradient(listOf(Color(0xFFE4F9FF), Color(0xFFD2F1FA)))
    }
    // Clip comes before background and clickable so the gradient and the touch ripple both follow
    // the rounded corners. Padding comes last, so the padded area is still inside the clickable
    // region.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(15.dp))
            .background(background)
            .clickable(onClick = onClick)
            .padding(horizontal = 3.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                title,
                color = if (selected || dark) Color.White else Navy,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // The check mark is the only non-colour sign of selection. The text is white whenever
            // the background is a gradient other than the light one.
            Text(
                if (selected) "\u2713 $detail" else detail,
                color = if (selected || dark) Color.White else Color(0xFF50768C),
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
