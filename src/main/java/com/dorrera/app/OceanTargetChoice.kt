/*
 * Groups a step count, a shoe value and a description text.
 */
package com.dorrera.app

internal data class OceanTargetChoice(
    val steps: Int,
    val shoe: Int,
    val description: String
)
