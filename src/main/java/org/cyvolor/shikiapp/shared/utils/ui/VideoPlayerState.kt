/*
 * Links an Android VideoView to Compose. VideoVideoPlayerState holds observable playback fields
 * and a reference to the view, which VideoPlayer stores when it creates it. VideoPlayer restarts
 * playback whenever the url changes and polls the position every half second while playing.
 * Seconds are used throughout and turned into the view's milliseconds only at its calls.
 */
package org.cyvolor.shikiapp.shared.utils.ui

import android.net.Uri
import android.widget.VideoView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay

/** The state of the player shown by [VideoPlayer]; times are in seconds. */
class VideoPlayerState {
    internal var view: VideoView? = null
    var isPlaying by mutableStateOf(false)
    var currentTime by mutableFloatStateOf(0f)
    var duration by mutableFloatStateOf(0f)
    val controls = Controls()

    fun seekTo(seconds: Float) {
        // 2.5 s becomes 2500 ms, with fractions of a millisecond dropped. currentTime changes even
        // when there is no view.
        view?.seekTo((seconds * 1000).toInt())
        currentTime = seconds
    }

    fun togglePlayPause() {
        view?.run { if (isPlaying) pause() else start() }
        // The flag is read back from the view instead of flipped, so it stays false while there is
        // no view.
        isPlaying = view?.isPlaying == true
    }

    class Controls {
        /**
         * Controls start visible each time a state object is made.
         */
        var isControlsVisible by mutableStateOf(true)
            private set

        fun showControls() { isControlsVisible = true }

        fun hideControls() { isControlsVisible = false }
    }
}

/** Plays the video at [url] in the host's own player. */
@Composable
fun VideoPlayer(state: VideoPlayerState, url: String?, modifier: Modifier = Modifier) {
    AndroidView({ context ->
        VideoView(context).apply {
            state.view = this
            // duration is in milliseconds from the player, so 90000 becomes 90 s.
            setOnPreparedListener { state.duration = it.duration / 1000f }
            setOnCompletionListener { state.isPlaying = false }
        }
    }, modifier)
    LaunchedEffect(url) {
        // Does nothing until the factory above has stored the view.
        val view = state.view ?: return@LaunchedEffect
        // The old video always stops. A null url leaves the player stopped, and isPlaying then
        // follows what the view reports.
        view.stopPlayback()
        url?.let {
            view.setVideoURI(Uri.parse(it))
            view.start()
        }
        state.isPlaying = view.isPlaying
    }
    LaunchedEffect(state.isPlaying) {
        // The loop ends when isPlaying turns false, because the effect keyed on it is restarted,
        // or when the view is gone; the position refreshes twice a second.
        while (state.isPlaying) {
            state.currentTime = (state.view ?: break).currentPosition / 1000f
            delay(500)
        }
    }
}
