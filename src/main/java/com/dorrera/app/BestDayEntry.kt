/*
 * Holds one day's date, step count and an optional goal.
 */
package com.dorrera.app

internal data class BestDayEntry(
    val date: String,
    val steps: Int,
    val goal: Int?,
)
