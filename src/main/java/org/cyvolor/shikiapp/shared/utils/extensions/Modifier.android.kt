/*
 * Android versions of the player's modifiers. On a TV, playerKeyEvents reads remote keys before
 * the player's children do and sends each handled key-up to a shared flow. An effect collects that
 * flow to show the controls and, while playing, hide them 3 seconds after the last press.
 * playerFocusRequest focuses the player on entry so those keys arrive at all. Off TV the key and
 * focus hooks add nothing, and the mouse hook returns the receiver on every device.
 */
package org.cyvolor.shikiapp.shared.utils.extensions

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import org.cyvolor.shikiapp.shared.utils.isTV
import org.cyvolor.shikiapp.shared.utils.ui.VideoPlayerState

/**
 * On Android TV, collects DPAD and media key events to control playback:
 * - Play/Pause, Fast Forward, Rewind: always handled
 * - Enter/Center: handled only when controls are hidden (play/pause toggle)
 * - Left/Right: seek only when controls are hidden
 * Otherwise arrow keys are not consumed — they pass through to the UI for controls focus navigation.
 *
 * Auto-hide: whenever any key is pressed, controls become visible and the auto-hide
 * timer resets (hides again after 3s if playing). Events are emitted to a SharedFlow
 * whose collector recreates the delay on each event via [collectLatest], independent
 * of onPreviewKeyEvent return value behavior.
 */
actual fun Modifier.playerKeyEvents(playerState: VideoPlayerState): Modifier = composed {
    // composed gives each element its own remembered flow and effect.
    if (isTV()) {
        val keyPressFlow = remember {
            // One buffer slot with DROP_OLDEST means tryEmit never fails or suspends. A burst of
            // presses collapses into one pending timer restart.
            MutableSharedFlow<Unit>(
                replay = 0,
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
        }
        // Reading the state here recomposes the modifier when playback starts or stops, which
        // restarts the effect keyed on it.
        val isPlaying = playerState.isPlaying
        // Keyed on isPlaying so that pausing cancels a pending hide. With replay 0, nothing reruns
        // until the next key press.
        LaunchedEffect(isPlaying) {
            keyPressFlow.collectLatest {
                // For example, with controls hidden while playing, DirectionRight first seeks 10 s
                // in the handler, then this collector shows the controls and hides them again 3 s
                // later.
                if (!playerState.controls.isControlsVisible) {
                    playerState.controls.showControls()
                }
                // Reads the live state. When paused, controls stay shown, and only presses made
                // while playing start the 3-second hide.
                if (playerState.isPlaying) {
                    delay(3000L)
                    playerState.controls.hideControls()
                }
            }
        }
        // The preview pass runs from this Box down to the focused child, so media keys work even
        // while a control button has focus.
        onPreviewKeyEvent { event ->
            // Playback control on key up
            if (event.type != KeyEventType.KeyUp) return@onPreviewKeyEvent false
            when {
                event.key == Key.MediaPlayPause ||
                event.key == Key.MediaPlay ||
                event.key == Key.MediaPause -> {
                    playerState.togglePlayPause()
                    true
                }
                event.key == Key.MediaFastForward -> {
                    // Seek targets go to seekTo unclamped; e.g. 125s seeks to 135s, and a rewind
                    // at 4s requests -6s.
                    playerState.seekTo(playerState.currentTime + 10f)
                    true
                }
                event.key == Key.MediaRewind -> {
                    playerState.seekTo(playerState.currentTime - 10f)
                    true
                }
                event.key == Key.DirectionCenter ||
                event.key == Key.Enter ||
                event.key == Key.NumPadEnter -> {
                    // With controls visible, returning false lets the focused control handle the
                    // press.
                    if (!playerState.controls.isControlsVisible) {
                        // Showing the controls here makes them appear at once, before the
                        // collector runs for this press.
                        playerState.togglePlayPause()
                        playerState.controls.showControls()
                        true
                    } else {
                        false
                    }
                }
                // DPAD LEFT/RIGHT: skip 10s when controls are hidden.
                // When controls are visible, let focus navigation work normally.
                event.key == Key.DirectionLeft -> {
                    if (!playerState.controls.isControlsVisible) {
                        playerState.seekTo(playerState.currentTime - 10f)
                        true
                    } else {
                        false
                    }
                }
                event.key == Key.DirectionRight -> {
                    if (!playerState.controls.isControlsVisible) {
                        playerState.seekTo(playerState.currentTime + 10f)
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }.also {
                // Auto-hide: emit key event to restart hide timer
                // Last, so that the checks above see the controls as they were before this press.
                keyPressFlow.tryEmit(Unit)
            }
        }
    } else {
        // Off TV the receiver is returned, so no keys are handled and none are consumed.
        this
    }
}

/**
 * On Android TV, runs [onRequest] when the element enters the composition.
 */
actual fun Modifier.playerFocusRequest(onRequest: () -> Unit): Modifier = composed {
    if (isTV()) {
        // The Unit key runs onRequest once per entry into composition, not on recomposition.
        LaunchedEffect(Unit) { onRequest() }
    }
    // The modifier itself is returned unchanged; only the focus side effect is TV-specific.
    this
}

/**
 * On Android TV, mouse events are not relevant — pass through unchanged.
 */
actual fun Modifier.playerMouseEvents(playerState: VideoPlayerState): Modifier = this
