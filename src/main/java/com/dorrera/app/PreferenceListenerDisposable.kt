/*
 * Cleanup for a Compose DisposableEffect that unregisters a SharedPreferences change listener when
 * the effect is disposed.
 */
package com.dorrera.app

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult

internal class PreferenceListenerDisposable(
    private val preferences: SharedPreferences,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : DisposableEffectResult {
    override fun dispose() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
