/*
 * Draws the settings screen as a scrolling column of rounded cards. The cards cover the daily step
 * target, the distance unit, the motivation switch, the theme, a notifications link, privacy
 * notes, and an about section with backup and restore buttons. Every setting value arrives as a
 * parameter, and every change goes back out through a callback. The screen itself only holds the
 * URI of a restore file that is waiting for confirmation. Backup sends the chosen save location to
 * WakaLocalBackup.write. Restore goes through an open-document picker and then a confirm dialog
 * before onRestoreBackup runs. The file also defines other option rows, cards and launch helpers
 * built on WakaChoice, WakaThemeChoice and WakaAboutInfo.
 */
package com.dorrera.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * These brand colours are shared by the composables below. Unlike the palette built in
 * WakaSettingsScreen, they do not change with the dark flag.
 */
private val Navy = Color(0xFF123B56)
private val Sky = Color(0xFF159BFA)
private val Aqua = Color(0xFF00BCD4)

/**
 * The screen keeps no copy of target, distanceUnit, motivationEnabled or oceanTheme. A tap only
 * calls the matching callback, so a tile or switch looks changed only after the caller passes the
 * new value back in and the screen recomposes.
 */
@Composable
fun WakaSettingsScreen(
    target: Int,
    distanceUnit: String,
    motivationEnabled: Boolean,
    oceanTheme: String,
    onOceanThemeChange: (String) -> Unit,
    onTargetChange: (Int) -> Unit,
    onDistanceChange: (String) -> Unit,
    onMotivationChange: (Boolean) -> Unit,
    onNotifications: () -> Unit,
    onRestoreBackup: (Uri) -> Unit,
    onBack: () -> Unit
) {
    // The value is the restore file waiting for confirmation, and the dialog below is shown only
    // while it is non-null. It is held with remember rather than rememberSaveable, so a pending
    // choice does not survive the activity being recreated.
    val restoreUri = remember { mutableStateOf<Uri?>(null) }
    val context = LocalContext.current
    // The result is null when the user cancels the save picker; onBackupPicked receives it as is.
    val backupLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument("application/json")
    ) { uri -> context.onBackupPicked(uri) }
    // OpenDocument returns null when the picker is cancelled. Storing that null leaves the dialog
    // hidden. Storing a URI makes the state change, which recomposes the screen and opens the
    // confirm dialog.
    val restoreLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri -> restoreUri.value = uri }
    // A picked backup file is only restored after the user confirms.
    restoreUri.value?.let {
        // Tapping outside the dialog or pressing back runs onDismissRequest. That clears the
        // pending URI, so the file is dropped without being restored.
        AlertDialog(
            onDismissRequest = { restoreUri.value = null },
            title = { Text("Restore backup?", fontWeight = FontWeight.Bold) },
            text = { Text("This will replace your current waka settings and step history with the backup file.", color = Navy.copy(alpha = 0.7f)) },
            confirmButton = { RestoreBackupButton(onRestoreBackup, context, restoreUri) },
            dismissButton = {
                TextButton(onClick = { restoreUri.value = null }) { Text("Cancel", color = Navy, fontWeight = FontWeight.Bold) }
            }
        )
    }
    // getPackageInfo throws when the package cannot be found, and versionName may be null. Both
    // cases fall back to "Unknown". The lookup runs again on every recomposition.
    val appVersion = try { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "Unknown" } catch (e: Exception) { "Unknown" }
    // "dark", or "system" while the phone is dark, picks the dark palette; "light" or anything
    // else falls through to the light colours.
    val dark = shownTheme(oceanTheme) == "dark"
    // Every colour below is chosen once from the dark flag and then passed down to each card. The
    // cards do not read the theme themselves.
    val textColor = if (dark) Color.White else Navy
    val subTextColor = if (dark) Color(0xFFB6DBED) else Color(0xFF426982)
    val cardColor = if (dark) Color(0xFF0A3152) else Color.White.copy(alpha = 0.96f)
    val borderColor = if (dark) Color(0xFF057FAB) else Color(0xFFC0F0F7)
    val bg = if (dark) Brush.verticalGradient(listOf(Color(0xFF041529), Color(0xFF07365B), Color(0xFF061A34))) else Brush.verticalGradient(listOf(Color(0xFFB7F5FF), Color(0xFFE9FBFF), Color(0xFFCAF5FF)))

    // The modifiers before verticalScroll apply to the viewport, so the gradient fills the screen
    // and stays put while the content scrolls. The horizontal padding comes after the scroll, so
    // it is inside the scrolled content.
    Column(
        modifier = Modifier.fillMaxSize().background(bg).verticalScroll(rememberScrollState()).padding(horizontal = 18.dp)
    ) {
        Spacer(Modifier.height(20.dp))
        // The header banner has its own two-stop gradient, picked by the dark flag. Clipping
        // before the background rounds the gradient's corners.
        Box(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(26.dp)).background(Brush.horizontalGradient(if (dark) listOf(Color(0xFF08375F), Color(0xFF006E98)) else listOf(Color(0xFF04BFD6), Color(0xFF148FF1)))).padding(22.dp)
        ) {
            Column {
                Text("🌊  WAKASTEPS", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                Text("My Waka Settings ⚙️", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
                Spacer(Modifier.height(6.dp))
                Text("Your waka, your way. No pressure.", color = Color.White, fontSize = 14.sp)
                Spacer(Modifier.height(12.dp))
                Text("☀️  🌊  👣", fontSize = 23.sp)
            }
        }
        Spacer(Modifier.height(16.dp))

        // Each card gets the same four palette colours plus its own body lambda. The lambda runs
        // inside the card's Column, below the title row.
        WakaSettingCard("🎯", "Daily Waka Target", "Choose the steps wey suit you.", dark, cardColor, borderColor, textColor, subTextColor) {
            TargetSelector(target = target, dark = dark, onTargetChange = onTargetChange)
        }
        WakaSettingCard("👣", "Distance Unit", "Choose how you wan see your distance.", dark, cardColor, borderColor, textColor, subTextColor) {
            UnitSelector(unit = distanceUnit, dark = dark, onUnitChange = onDistanceChange)
        }
        WakaSettingCard("💬", "Waka Motivation", "Small ginger to keep you moving.", dark, cardColor, borderColor, textColor, subTextColor) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Show motivation message", color = textColor, fontWeight = FontWeight.Bold, fontSize = 13.sp, modifier = Modifier.weight(1f))
                // The switch colours do not depend on the dark flag. The track is Aqua when on and
                // a pale blue when off, in both themes.
                Switch(checked = motivationEnabled, onCheckedChange = onMotivationChange, colors = SwitchDefaults.colors(checkedTrackColor = Aqua, uncheckedTrackColor = Color(0xFFD7EEF7), uncheckedThumbColor = Color.White, uncheckedBorderColor = Color(0xFFD7EEF7)))
            }
        }
        WakaSettingCard("🎨", "Ocean Breeze Theme", "Pick the look wey you like.", dark, cardColor, borderColor, textColor, subTextColor) {
            // ThemeSelector receives the raw oceanTheme, not the resolved dark flag. With "system"
            // set on a dark phone, the System Default button is highlighted while the page uses
            // the dark palette.
            ThemeSelector(selected = oceanTheme, dark = dark, onThemeChange = onOceanThemeChange)
        }
        // This is a whole-row tap target with a chevron, not a card with a body. The tap goes
        // straight to onNotifications.
        WakaSettingLink("🔔", "Notification Preferences", "Manage your waka reminders.", dark, cardColor, borderColor, textColor, subTextColor, onNotifications)
        WakaSettingCard("🔒", "Your Privacy", "Your waka belongs to you.", dark, cardColor, borderColor, textColor, subTextColor) {
            Text("• Your waka data stays on your phone.", color = subTextColor, fontSize = 13.sp)
            Text("• WakaSteps does not track you online.", color = subTextColor, fontSize = 13.sp)
            Text("• Your preferences are saved on this phone.", color = subTextColor, fontSize = 13.sp)
            Text("• Only you can see your waka.", color = subTextColor, fontSize = 13.sp)
        }
        WakaSettingCard("ℹ️", "About WakaSteps", "No shame. No pressure. Just waka!", dark, cardColor, borderColor, textColor, subTextColor) {
            Text("Version $appVersion", color = subTextColor, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            Text("Made with love for our Nigerian people 🇳🇬", color = subTextColor, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            // The suggested file name is only a default that the user can change in the save
            // picker. The CreateDocument contract above fixes the MIME type to application/json,
            // and the picked URI goes to onBackupPicked.
            Button(onClick = { backupLauncher.launch("wakasteps-backup.json") }, modifier = Modifier.fillMaxWidth().height(48.dp), shape = RoundedCornerShape(24.dp), colors = ButtonDefaults.buttonColors(containerColor = Aqua, contentColor = Color.White)) { Text("Backup waka data", fontWeight = FontWeight.Bold) }
            // The picker is filtered to application/json. The chosen file is not read here; it
            // only sets restoreUri and opens the dialog.
            Button(onClick = { restoreLauncher.launch(arrayOf("application/json")) }, modifier = Modifier.fillMaxWidth().height(48.dp), shape = RoundedCornerShape(24.dp), colors = ButtonDefaults.buttonColors(containerColor = if (dark) Color(0xFF0B4D7A) else Color(0xFFEFF8FF), contentColor = if (dark) Color.White else Navy)) { Text("Restore backup", fontWeight = FontWeight.Bold) }
        }
        Spacer(Modifier.height(8.dp))
        // onBack is passed straight through. Nothing pending, such as an open restore prompt, is
        // cleared first.
        Button(onClick = onBack, modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(28.dp), colors = ButtonDefaults.buttonColors(containerColor = Aqua)) { Text("Back to Dashboard", fontWeight = FontWeight.Bold) }
        Spacer(Modifier.height(30.dp))
    }
}

@Composable
private fun TargetSelector(target: Int, dark: Boolean, onTargetChange: (Int) -> Unit) {
    // All three first-row values are in this set, so that row draws padlock tiles with no click
    // handler. 5,000 and 7,000 still appear as tappable tiles in the second row.
    val lockedTargets = setOf(2_000, 5_000, 7_000)
    // The labels contain "\n", so each tile shows the name on two lines under the number.
    val secondRow = listOf(5_000 to "Beginner\nWaka", 7_000 to "Active\nWaka", 10_000 to "Ocean\nWaka+", 12_000 to "Boss\nWaka")
    val lockedBorder = if (dark) Color(0xFF5C6470) else Color(0xFF8C96A1)
    val lockedBg = if (dark) Color(0xFF14406A) else Color(0xFFD8DCE2)
    val lockedText = if (dark) Color(0xFFD7DEE8) else Color(0xFF334155)

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            "Choose the steps wey suit you.",
            color = if (dark) Color(0xFFCCE7F0) else Color(0xFF64748B),
            fontSize = 12.sp
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(2_000 to "Small\nWaka", 5_000 to "Beginner\nWaka", 7_000 to "Active\nWaka").forEach { (value, label) ->
                val isLocked = value in lockedTargets

                // A locked tile copies TargetTile's height, corner shape and padding, so it lines
                // up with the tappable tiles. It has no border, check mark or clickable modifier.
                if (isLocked) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .height(88.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(lockedBg)
                            .padding(10.dp),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("🔒", fontSize = 16.sp)
                        Text("$value", color = lockedText, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                        Text(label, color = lockedText, fontSize = 11.sp, textAlign = TextAlign.Center)
                    }
                } else {
                    // The check and highlight come only from comparing with the current target. A
                    // target not offered here, such as 8000, leaves every tile unselected.
                    val isSelected = target == value
                    TargetTile(value.toString(), label, isSelected, Modifier.weight(1f)) {
                        onTargetChange(value)
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            secondRow.forEach { (value, label) ->
                val isSelected = target == value
                TargetTile(value.toString(), label, isSelected, Modifier.weight(1f)) {
                    onTargetChange(value)
                }
            }
        }
        // Named targets get their tile name. Any other value falls through to the raw number, for
        // example 2000 gives "2000-step selected", with no thousands separator because the Int is
        // put straight into the template.
        val selectedLabel = when (target) {
            5_000 -> "Beginner Waka selected"
            7_000 -> "Active Waka selected"
            10_000 -> "Ocean Waka+ selected"
            12_000 -> "Boss Waka selected"
            else -> "$target-step selected"
        }
        Text(
            selectedLabel,
            color = if (dark) Color.White else Navy,
            fontWeight = FontWeight.Bold,
            fontSize = 13.sp
        )
    }
}

@Composable
private fun TargetTile(value: String, label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // An unselected tile keeps a 1dp transparent border. Its border is invisible, but the stroke
    // is still drawn on the same rounded shape as a selected tile's.
    val border = if (selected) Aqua else Color.Transparent
    val bg = if (selected) Color(0xFFEAFBFF) else Color.White.copy(alpha = 0.68f)
    val textColor = if (selected) Navy else Color(0xFF255979)

    // clickable comes after clip, so the tap ripple keeps the rounded shape. It also comes before
    // the inner padding, so the padded area is part of the tap target.
    Column(
        modifier = modifier
            .height(88.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .border(BorderStroke(if (selected) 2.dp else 1.dp, border), RoundedCornerShape(16.dp))
            .clickable { onClick() }
            .padding(10.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The check mark appears only when selected. Because the column is bottom-arranged, the
        // number and label stay in the same place either way.
        if (selected) {
            Text("✓", color = Aqua, fontWeight = FontWeight.Bold, fontSize = 12.sp)
        }
        Text(value, color = textColor, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(label, color = textColor, fontSize = 11.sp, textAlign = TextAlign.Center)
    }
}

@Composable
private fun UnitSelector(unit: String, dark: Boolean, onUnitChange: (String) -> Unit) {
    // The colour pairs are picked from the dark flag. A button is highlighted in Sky only when
    // unit equals the exact string "Kilometers".
    val textColor = if (dark) Color.White else Navy
    val unselectedBg = if (dark) Color(0xFF0B4D7A) else Color(0xFFEFF8FF)
    val unselectedText = if (dark) Color.White else Navy
    val disabledBg = if (dark) Color(0xFF14406A) else Color(0xFFD8DCE2)
    val disabledText = if (dark) Color(0xFFD7DEE8) else Color(0xFF334155)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Choose how you wan see your distance.", color = if (dark) Color(0xFFCCE7F0) else Color(0xFF64748B), fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // This is the only enabled choice, so "Kilometers" is the only value this selector can
            // pass to onUnitChange.
            Button(
                onClick = { onUnitChange("Kilometers") },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(containerColor = if (unit == "Kilometers") Sky else unselectedBg, contentColor = if (unit == "Kilometers") Color.White else unselectedText)
            ) { Text("Kilometers") }
            // The Miles button is disabled with an empty onClick. The disabled colours are set
            // equal to the normal ones, so it keeps the locked grey look instead of Material's
            // default faded style.
            Button(onClick = {}, enabled = false, modifier = Modifier.weight(1f), shape = RoundedCornerShape(22.dp), colors = ButtonDefaults.buttonColors(containerColor = disabledBg, contentColor = disabledText, disabledContainerColor = disabledBg, disabledContentColor = disabledText)) { Column(horizontalAlignment = Alignment.CenterHorizontally) { Text("Miles") } }
        }
        Text("Selected distance unit", color = textColor, fontWeight = FontWeight.Bold, fontSize = 13.sp)
    }
}

@Composable
private fun ThemeSelector(selected: String, dark: Boolean, onThemeChange: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Pick the look wey you like.", color = if (dark) Color(0xFFCCE7F0) else Color(0xFF64748B), fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each button reports a fixed theme string: "light", "dark" or "system". The caller is
            // expected to store it and pass it back as selected.
            ThemeMockButton("☀️ Light", selected == "light", Modifier.weight(1f)) { onThemeChange("light") }
            ThemeMockButton("🌙 Dark", selected == "dark", Modifier.weight(1f)) { onThemeChange("dark") }
            // The larger weight gives the longer label more width. ThemeMockButton limits the text
            // to one line.
            ThemeMockButton("⏱ System Default", selected == "system", Modifier.weight(1.6f)) { onThemeChange("system") }
        }
        // Any value other than "light" or "dark" is reported as System Default here. Only the
        // exact string "system" highlights the third button, though.
        Text(if (selected == "light") "Selected theme: Light" else if (selected == "dark") "Selected theme: Dark" else "Selected theme: System Default")
    }
}

@Composable
private fun ThemeMockButton(text: String, isSelected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The colours depend only on isSelected, not on the dark flag. Unselected buttons keep the
    // pale background even on the dark palette.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(containerColor = if (isSelected) Sky else Color(0xFFEFF8FF), contentColor = if (isSelected) Color.White else Navy)
    ) { Text(text, maxLines = 1) }
}

/**
 * A null URI, meaning the save picker was cancelled, does nothing and shows no toast. Any
 * exception thrown by WakaLocalBackup.write is caught and shown as a long toast instead of
 * crashing the screen.
 */
private fun Context.onBackupPicked(uri: Uri?) {
    if (uri != null) {
        try {
            WakaLocalBackup.write(this, uri)
            Toast.makeText(this, "Your waka backup don save!", Toast.LENGTH_LONG).show()
        } catch (error: Exception) {
            // The message comes from error.message. When the exception has no message, Kotlin's
            // string template prints "null".
            Toast.makeText(this, "Backup no work: ${error.message}", Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * A null pick is ignored, so cancelling the picker keeps any URI already pending.
 */
private fun MutableState<Uri?>.onRestorePicked(uri: Uri?) {
    if (uri != null) setRestoreUri(uri)
}

/**
 * Setting the state to null is what hides the confirm dialog in WakaSettingsScreen.
 */
private fun MutableState<Uri?>.clearRestoreUri() {
    setRestoreUri(null)
}

/**
 * These three helpers read or write the same MutableState that WakaSettingsScreen uses to decide
 * whether the dialog is shown.
 */
private fun MutableState<Uri?>.restoreUri(): Uri? {
    return value
}

private fun MutableState<Uri?>.setRestoreUri(value: Uri?) {
    this.value = value
}

@Composable
private fun RestoreBackupButton(
    onRestoreBackup: (Uri) -> Unit,
    context: Context,
    restoreUri: MutableState<Uri?>,
) {
    // The callback runs directly inside the click handler. Only exceptions it throws before
    // returning are caught, and the success toast is shown only when it returns normally.
    TextButton(
        onClick = {
            // The pending file is cleared before the restore runs, so a failure also closes the prompt.
            val uri = restoreUri.restoreUri()
            restoreUri.clearRestoreUri()
            if (uri != null) {
                try {
                    onRestoreBackup(uri)
                    Toast.makeText(context, "Your waka data don restore!", Toast.LENGTH_LONG).show()
                } catch (error: Exception) {
                    Toast.makeText(context, "Restore no work: ${error.message}", Toast.LENGTH_LONG).show()
                }
            }
        },
    ) { Text("Load backup", fontWeight = FontWeight.Black) }
}

@Composable
private fun RestoreDataButton(restoreUri: MutableState<Uri?>) {
    // Clearing the pending URI closes the confirm dialog. Nothing here reopens the file picker.
    TextButton(onClick = restoreUri::clearRestoreUri) { Text("Choose another file", fontWeight = FontWeight.Black) }
}

@Composable
private fun ColumnScope.TargetOptions(target: Int, dark: Boolean, onTargetChange: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The label divides by 1000 and appends ",000": 3000 gives "3,000" and 10000 gives
        // "10,000". Because of integer division, only whole thousands display correctly.
        listOf(3000, 5000, 8000, 10000).forEach { option ->
            val selected = target == option
            WakaChoice("${option / 1000},000", "steps", selected, dark, Modifier.weight(1f)) { onTargetChange(option) }
        }
    }
}

@Composable
private fun ColumnScope.DistanceOptions(
    distanceUnit: String,
    dark: Boolean,
    onDistanceChange: (String) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // This row compares and sends the short codes "km" and "mi", not full unit names.
        WakaChoice("Kilometres", "km", distanceUnit == "km", dark, Modifier.weight(1f)) { onDistanceChange("km") }
        WakaChoice("Miles", "mi", distanceUnit == "mi", dark, Modifier.weight(1f)) { onDistanceChange("mi") }
    }
}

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
        Text("Show encouraging messages", modifier = Modifier.weight(1f), color = foreground, fontSize = 14.sp)
        // Only the checked thumb and track colours are overridden. The unchecked state uses
        // SwitchDefaults.
        Switch(
            checked = motivationEnabled,
            onCheckedChange = onMotivationChange,
            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = Aqua)
        )
    }
}

@Composable
private fun ColumnScope.OceanThemeRow(dark: Boolean, onOceanThemeChange: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // The highlight comes from the dark flag, not from a stored theme string. When "system"
        // resolves to dark, the Dark card shows as selected.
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
    backupLauncher: ManagedActivityResultLauncher<String, Uri?>,
    restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>
) {
    // The version text uses its own cyan shades instead of the muted colour passed in. Its colour
    // depends only on the dark flag.
    Text("Version $appVersion", color = if (dark) Color(0xFF55E6FF) else Color(0xFF007F9B), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(6.dp))
    WakaAboutInfo("🛡️", "Your Privacy Matters", "Your waka data dey your device. No account needed. No personal info required.", dark, foreground, muted, border)
    Spacer(Modifier.height(9.dp))
    WakaAboutInfo("📶", "Waka Without Internet", "Whether Wi-Fi dey or e no dey, WakaSteps fit count your steps with your phone walking sensor.", dark, foreground, muted, border)
    Spacer(Modifier.height(9.dp))
    WakaAboutInfo("💾", "Your Waka History", "Back up your waka history and settings to a file for dis device. You fit restore your data anytime even on top another Android phone.", dark, foreground, muted, border)
    Spacer(Modifier.height(10.dp))
    // The click lambda is remembered with the launcher as the key, so the same lambda instance is
    // reused across recompositions and rebuilt only when the launcher changes.
    val backupClick = remember(backupLauncher) { { launchBackup(backupLauncher) } }
    Button(onClick = backupClick, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = Aqua)) {
        Text("Backup All Waka History")
    }
    Spacer(Modifier.height(6.dp))
    // This uses the same keyed remember as the backup button, built around launchRestore.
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
private fun launchBackup(backupLauncher: ManagedActivityResultLauncher<String, Uri?>) {
    backupLauncher.launch(
        "dorrera-backup-${
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                Calendar.getInstance().time
            )
        }.dorrera"
    )
}

private fun launchRestore(restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>) {
    // The picker shows files matching any of the three MIME types. This lets a backup saved with a
    // custom extension, which providers may report as octet-stream, still be picked.
    restoreLauncher.launch(arrayOf("application/octet-stream", "application/json", "text/*"))
}

@Composable
private fun RowScope.restoreButtonContent(foreground: Color) {
    // contentDescription is null, so accessibility services skip the icon and read only the text
    // beside it.
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = null,
        tint = foreground,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(6.dp))
    Text("Restore from Backup", color = foreground)
}

private fun backupClick(backupLauncher: ManagedActivityResultLauncher<String, Uri?>) {
    // Launches the save picker with a fixed suggested name, unlike launchBackup, which builds a
    // dated name.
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
    // The bottom padding comes first, so it sits outside the border and works as the gap between
    // stacked cards. The border, clip and background then share the 22dp shape, and the 16dp
    // padding insets the content.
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
        // The caller's content is laid out in this card's Column, so the body lambdas can use
        // ColumnScope modifiers and simply stack their Text rows.
        content()
    }
}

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
    // The background and border both use the 15dp shape, and the Column's weight(1f) lets long
    // descriptions wrap instead of pushing the row wider than the screen.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(15.dp))
            .background(if (dark) Color(0xFF082943) else Color(0xFFF0FCFF))
            .border(1.dp, border, RoundedCornerShape(15.dp)).padding(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(icon, fontSize = 23.sp)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(heading, color = foreground, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(3.dp))
            Text(description, color = muted, fontSize = 13.sp, lineHeight = 19.sp)
        }
    }
}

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
    // selected is checked first, so a selected choice gets the Aqua-to-Sky gradient in both
    // themes. The dark and light gradients apply only to unselected choices.
    val background = when {
        selected -> Brush.verticalGradient(listOf(Aqua, Sky))
        dark -> Brush.verticalGradient(listOf(Color(0xFF104B74), Color(0xFF0A385E)))
        else -> Brush.verticalGradient(listOf(Color(0xFFE4F9FF), Color(0xFFD2F1FA)))
    }
    // With only 3dp of horizontal padding, narrow weighted choices still have room for centred
    // titles such as "Kilometres".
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
            // The check mark goes on the detail line only. For example, a selected "km" choice
            // shows "✓ km" under its title.
            Text(
                if (selected) "\u2713 $detail" else detail,
                color = if (selected || dark) Color.White else Color(0xFF50768C),
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun WakaThemeChoice(
    icon: String,
    title: String,
    night: Boolean,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // night picks the preview gradient, while selected only affects the label strip and border.
    // This way each card's preview looks the same whether or not it is chosen.
    val imageBrush = if (night) {
        Brush.verticalGradient(listOf(Color(0xFF02162F), Color(0xFF075887)))
    } else {
        Brush.verticalGradient(listOf(Color(0xFF6AEAFF), Color(0xFF14A9E4)))
    }
    // selected takes priority over night, so a chosen Dark card gets the Aqua label strip rather
    // than its deep-blue one.
    val labelBackground = when {
        selected -> Aqua
        night -> Color(0xFF073354)
        else -> Color.White
    }
    val labelColor = when {
        selected -> Color(0xFF05324A)
        night -> Color.White
        else -> Navy
    }
    // The border is drawn with the same 16dp shape that clip uses, so both the 2dp selected border
    // and the 1dp normal border follow the rounded corners.
    Column(
        modifier = modifier
            .border(if (selected) 2.dp else 1.dp, if (selected) Aqua else Color(0xFF8CBFCB), RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The preview band has a fixed 78dp height. It shows the icon next to a wave on the
        // gradient chosen above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp)
                .background(imageBrush),
            contentAlignment = Alignment.Center
        ) { Text("$icon  🌊", fontSize = 30.sp) }
        // heightIn keeps the label strip at least 44dp tall, so a title that wraps to two lines
        // grows the card instead of being cut off.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 44.dp)
                .background(labelBackground)
                .padding(8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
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
    // The modifier order matches WakaSettingCard. The outer padding spaces the rows apart, and
    // clickable comes after clip but before the inner padding, so the whole rounded card is one
    // tap target with a rounded ripple.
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
        Column(Modifier.weight(1f)) {
            Text(title, color = foreground, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = muted, fontSize = 12.sp)
        }
        // The chevron is plain text, not an icon. The title column's weight(1f) pushes it to the
        // right edge.
        Text("›", color = Aqua, fontSize = 29.sp)
    }
}
