/*
 * Holds a date, that day's step count and an optional goal.
 */
package com.dorrera.app

internal data class JourneyRecord(
    val date: String,
    val steps: Int,
    val goal: Int?,
)
