/*
 * Declares the player's three modifier hooks; each platform supplies its own actual body.
 */
package org.cyvolor.shikiapp.shared.utils.extensions

import androidx.compose.ui.Modifier
import org.cyvolor.shikiapp.shared.utils.ui.VideoPlayerState

expect fun Modifier.playerKeyEvents(playerState: VideoPlayerState): Modifier

expect fun Modifier.playerFocusRequest(onRequest: () -> Unit): Modifier

expect fun Modifier.playerMouseEvents(playerState: VideoPlayerState): Modifier
