package com.dorrera.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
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

private fun backupClick(backupLauncher: ManagedActivityResultLauncher<String, Uri?>) {
    backupLauncher.launch("WakaSteps-Backup.json")
}

private fun restoreClick(restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>) {
    // Only JSON backup files can be picked for restore.
    restoreLauncher.launch(arrayOf("application/json"))
}

@Composable
private fun RowScope.restoreButtonLabel(foreground: Color) {
    Text("Restore My Waka Data", color = foreground)
}

@Composable
fun WakaSettingCard(icon: String, title: String, subtitle: String, dark: Boolean, surface: Color, border: Color, foreground: Color, muted: Color, content: @Composable ColumnScope.() -> Unit) {
    // Modifier order matters here. The first padding sits outside the border as a 12dp gap below
    // the card. Clipping before background keeps the fill inside the 22dp rounded corners, and the
    // last padding insets everything by 16dp.
    Column(Modifier.fillMaxWidth().padding(bottom = 12.dp).border(1.dp, border, RoundedCornerShape(22.dp)).clip(RoundedCornerShape(22.dp)).background(surface).padding(16.dp), horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(icon, fontSize = 25.sp)
            Spacer(Modifier.width(10.dp))
            Column {
                Text(title, color = foreground, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                Text(subtitle, color = muted, fontSize = 12.sp)
            }
        }
        Spacer(Modifier.height(14.dp))
        // Caller content is laid out in this card's column, below the header and the 14dp spacer.
        content()
    }
}
