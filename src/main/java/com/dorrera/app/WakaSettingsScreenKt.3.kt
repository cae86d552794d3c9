package com.dorrera.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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

private val Aqua = Color(0xFF00BCD4)

/** Tappable settings row with an icon, a title, a subtitle and a trailing chevron. */
@Composable
private fun WakaSettingLink(
    icon: String,
    title: String,
    subtitle: String,
    dark: Boolean,
    surface: Color,
    border: Color,
    foreground: Color,
    muted: Color,
    onClick: () -> Unit,
) {
    // Modifier order matters: the outer bottom padding spaces rows apart outside the border, clip
    // comes before background and clickable so both fill and ripple keep the rounded shape, and
    // the inner 16dp padding comes last so the whole padded area is tappable.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .border(1.dp, border, RoundedCornerShape(22.dp))
                .clip(RoundedCornerShape(22.dp))
                .background(surface)
                .clickable(onClick = onClick)
                .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(icon, fontSize = 25.sp)
        Spacer(Modifier.width(10.dp))
        // Weight takes the leftover width, pushing the chevron to the row's end.
        Column(Modifier.weight(1f)) {
            Text(title, color = foreground, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = muted, fontSize = 12.sp)
        }
        Text("›", color = Aqua, fontSize = 29.sp)
    }
}
