package com.dorrera.app

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private val Aqua = Color(0xFF00BCD4)

@Composable
private fun ColumnScope.MotivationSwitchRow(
    foreground: Color,
    motivationEnabled: Boolean,
    onMotivationChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the label take the spare width, which pushes the switch to the row's
        // end.
        Text("Show encouraging messages", modifier = Modifier.weight(1f), color = foreground, fontSize = 14.sp)
        Switch(
            checked = motivationEnabled,
            onCheckedChange = onMotivationChange,
            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = Aqua)
        )
    }
}

@Composable
private fun ColumnScope.OceanThemeRow(dark: Boolean, onOceanThemeChange: (String) -> Unit) {
    // Exactly one choice shows as selected, because the flags are dark and !dark. Each choice
    // reports its theme as the string "light" or "dark".
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        WakaThemeChoice("☀️", "Ocean Breeze Light", false, !dark, Modifier.weight(1f)) { onOceanThemeChange("light") }
        WakaThemeChoice("🌙", "Ocean Breeze Dark", true, dark, Modifier.weight(1f)) { onOceanThemeChange("dark") }
    }
}

@Composable
private fun ColumnScope.PrivacyNote(muted: Color) {
    Text("Your step records and settings dey stored on this device. No account needed.", color = muted, fontSize = 14.sp)
}

@Composable
private fun ColumnScope.AboutContent(
    appVersion: String,
    dark: Boolean,
    foreground: Color,
    muted: Color,
    border: Color,
    backupLauncher: ManagedActivityResultLauncher<String, android.net.Uri?>,
    restoreLauncher: ManagedActivityResultLauncher<Array<String>, android.net.Uri?>
) {
    // The version colour changes with the dark flag.
    Text("Version $appVersion", color = if (dark) Color(0xFF55E6FF) else Color(0xFF007F9B), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(6.dp))
    WakaAboutInfo("🛡️", "Your Privacy Matters", "Your waka data dey your device. No account needed. No personal info required.", dark, foreground, muted, border)
    Spacer(Modifier.height(9.dp))
    WakaAboutInfo("📶", "Waka Without Internet", "Whether Wi-Fi dey or e no dey, WakaSteps fit count your steps with your phone walking sensor.", dark, foreground, muted, border)
    Spacer(Modifier.height(9.dp))
    WakaAboutInfo("💾", "Your Waka History", "Back up your waka history and settings to a file for dis device. You fit restore your data anytime even on top another Android phone.", dark, foreground, muted, border)
    Spacer(Modifier.height(10.dp))
    // Keyed on the launcher, so the same click lambda is kept across recompositions and is rebuilt
    // only if a new launcher instance arrives.
    val backupClick = remember(backupLauncher) { { launchBackup(backupLauncher) } }
    Button(onClick = backupClick, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = Aqua)) {
        Text("Backup All Waka History")
    }
    Spacer(Modifier.height(6.dp))
    // Keyed on the launcher for the same reason as the backup click.
    val restoreClick = remember(restoreLauncher) { { launchRestore(restoreLauncher) } }
    OutlinedButton(onClick = restoreClick, modifier = Modifier.fillMaxWidth()) {
        restoreButtonContent(foreground)
    }
    Spacer(Modifier.height(12.dp))
    Text("We make am for your everyday waka, at your own pace.", color = muted, fontSize = 14.sp)
}

/**
 * The date is formatted with Locale.US so the file name always uses ASCII digits whatever the
 * device locale is. It gives a name like "dorrera-backup-YYYY-MM-DD.dorrera", taken from the
 * current time when the button is pressed.
 */
private fun launchBackup(backupLauncher: ManagedActivityResultLauncher<String, android.net.Uri?>) {
    backupLauncher.launch(
        "dorrera-backup-${
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                Calendar.getInstance().time
            )
        }.dorrera"
    )
}

private fun launchRestore(restoreLauncher: ManagedActivityResultLauncher<Array<String>, android.net.Uri?>) {
    // Several MIME types are offered so the picker can still show the backup file whatever type
    // the storage provider reports for it.
    restoreLauncher.launch(arrayOf("application/octet-stream", "application/json", "text/*"))
}

@Composable
private fun RowScope.restoreButtonContent(foreground: Color) {
    // No content description, since the text beside the icon already labels the button.
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = null,
        tint = foreground,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(6.dp))
    Text("Restore from Backup", color = foreground)
}
