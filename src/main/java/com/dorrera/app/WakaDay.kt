/*
 * Holds a date string with a step count and a goal, both nullable.
 */
package com.dorrera.app

private data class WakaDay(
    val date: String,
    val steps: Int?,
    val goal: Int?
)
