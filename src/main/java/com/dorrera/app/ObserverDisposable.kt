/*
 * Cleanup for a Compose DisposableEffect: on dispose it removes the lifecycle observer from its
 * owner and stops the StepTracker's sensor listening.
 */
package com.dorrera.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val tracker: StepTracker
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        tracker.stop()
    }
}
