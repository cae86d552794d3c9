package com.dorrera.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app's Material 3 theme; every screen draws its own ocean palette on top of it.
 */
@Composable
fun DorreRaTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
