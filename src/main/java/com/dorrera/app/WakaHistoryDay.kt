/*
 * Pairs a key and label with a non-null step count, visible within the module.
 */
package com.dorrera.app

internal data class WakaHistoryDay(
    val key: String,
    val label: String,
    val steps: Int
)
