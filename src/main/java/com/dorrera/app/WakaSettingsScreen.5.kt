package com.dorrera.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Rounded, bordered info card: icon on the left, heading and description stacked on the right.
@Composable
private fun WakaAboutInfo(
    icon: String,
    heading: String,
    description: String,
    dark: Boolean,
    foreground: Color,
    muted: Color,
    border: Color
) {
    // Modifier order matters here: clipping before background gives the fill rounded corners, and
    // padding after the border keeps content inside it. Only the fill follows dark; the text and
    // border colors come from the caller.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(15.dp))
            .background(if (dark) Color(0xFF082943) else Color(0xFFF0FCFF))
            .border(1.dp, border, RoundedCornerShape(15.dp)).padding(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The icon is a string drawn as text at a fixed size.
        Text(icon, fontSize = 23.sp)
        Spacer(Modifier.width(10.dp))
        // The weight makes this column take the width left after the icon, so long text wraps
        // instead of widening the row.
        Column(Modifier.weight(1f)) {
            Text(heading, color = foreground, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(3.dp))
            Text(description, color = muted, fontSize = 13.sp, lineHeight = 19.sp)
        }
    }
}
