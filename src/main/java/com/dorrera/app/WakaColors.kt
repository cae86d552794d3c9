/*
 * Groups nine named colors into one immutable value; being private, it is visible only inside this
 * file.
 */
package com.dorrera.app

import androidx.compose.ui.graphics.Color

private data class WakaColors(
    val background: Color,
    val surface: Color,
    val inset: Color,
    val title: Color,
    val muted: Color,
    val aqua: Color,
    val blue: Color,
    val outline: Color,
    val onAccent: Color
)
