/*
 * Starts the app's single screen: enables edge-to-edge drawing, then sets DorreRaScreen as the
 * Compose content inside DorreRaTheme.
 */
package com.dorrera.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            DorreRaTheme { DorreRaScreen() }
        }
    }
}
