package com.dorrera.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// WakaSettingsScreen pieces: the backup and restore buttons, the step-target
// options and the distance-unit options.

private fun Context.onBackupPicked(uri: Uri?) {
    // A null uri writes nothing and shows no toast.
    if (uri != null) {
        try {
            WakaLocalBackup.write(this, uri)
            Toast.makeText(this, "Your waka backup don save!", Toast.LENGTH_LONG).show()
        } catch (error: Exception) {
            Toast.makeText(this, "Backup no work: ${error.message}", Toast.LENGTH_LONG).show()
        }
    }
}

private fun MutableState<Uri?>.onRestorePicked(uri: Uri?) {
    // A null uri, as when the picker returns nothing, keeps any file already pending.
    if (uri != null) setRestoreUri(uri)
}

private fun MutableState<Uri?>.clearRestoreUri() {
    setRestoreUri(null)
}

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
    TextButton(
        onClick = {
            // The pending file is cleared before the restore runs, so a failure also closes the prompt.
            val uri = restoreUri.restoreUri()
            restoreUri.clearRestoreUri()
            if (uri != null) {
                try {
                    // The success toast shows only if the restore returns without throwing.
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
    // Clearing the pending file drops it without running any restore.
    TextButton(onClick = restoreUri::clearRestoreUri) { Text("Choose another file", fontWeight = FontWeight.Black) }
}

@Composable
private fun ColumnScope.TargetOptions(target: Int, dark: Boolean, onTargetChange: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A target outside these four values leaves no choice selected.
        listOf(3000, 5000, 8000, 10000).forEach { option ->
            val selected = target == option
            // The label assumes each option is a whole thousand: 8000 / 1000 gives "8,000" and
            // 10000 gives "10,000".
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
        // The unit is matched by exact string, so a value other than "km" or "mi" selects neither
        // choice.
        WakaChoice("Kilometres", "km", distanceUnit == "km", dark, Modifier.weight(1f)) { onDistanceChange("km") }
        WakaChoice("Miles", "mi", distanceUnit == "mi", dark, Modifier.weight(1f)) { onDistanceChange("mi") }
    }
}
