/*
 * Fetches tab-separated text over HTTP and turns it into Compose state that WatchScreen reads.
 * loadVoices stores the chosen source and fills voices. The screen then sets voice, and loadVideo
 * uses the stored source and that voice's id to fetch one episode's video address. Every request
 * goes through load, which keeps loading true while it runs.
 */
package org.cyvolor.shikiapp.shared.models.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.cyvolor.shikiapp.BuildConfig
import org.cyvolor.shikiapp.shared.models.ui.EpisodeModel
import org.cyvolor.shikiapp.shared.models.ui.VideoVoice
import org.cyvolor.shikiapp.shared.utils.enums.VideoSource
import java.net.URL

/** Loads the anime's voices, episodes and video addresses from the video sources' [server]. */
class WatchViewModel(private val animeId: Long, private val server: String) : ViewModel() {
    private var source: VideoSource? = null
    var voices by mutableStateOf(emptyList<VideoVoice>())
        private set
    var voice by mutableStateOf<VideoVoice?>(null)
    var episode by mutableStateOf<EpisodeModel?>(null)
    var videoUrl by mutableStateOf<String?>(null)
        private set
    var loading by mutableStateOf(false)
        private set

    /** An answer's line is an episode: voice id, title, dubbers, subtitles, quality, number. */
    fun loadVoices(source: VideoSource) = load {
        this.source = source
        // Empty lines are skipped, and groupBy keeps first-seen order. The rows "a\tStudio
        // Dub\ttrue\tfalse\t720p\t1" and "a\tStudio Dub\ttrue\tfalse\t720p\t2" become one voice
        // with episodes 1 and 2. Its title, flags and quality come from the first row only.
        // toBoolean is true only for "true" in any case, and an empty quality becomes null.
        voices = get("voices?source=$source&anime=$animeId").lines().filter { it.isNotEmpty() }
            .map { it.split('\t') }.groupBy { it[0] }.map { (id, rows) ->
                val row = rows[0]
                VideoVoice(id, row[1], row[2].toBoolean(), row[3].toBoolean(), row[4].ifEmpty { null },
                    rows.map { EpisodeModel(it[5].toInt()) })
            }
    }

    fun loadVideo(episode: EpisodeModel) = load {
        this.episode = episode
        // Clearing first makes the player stop the old video while the request runs, so even an
        // identical new address starts again.
        videoUrl = null
        videoUrl = get("video?source=$source&anime=$animeId&voice=${voice?.id}&episode=${episode.number}")
    }

    /**
     * The finally clears loading whether the block returns, throws or is cancelled with the
     * ViewModel.
     */
    private fun load(block: suspend () -> Unit) {
        viewModelScope.launch {
            loading = true
            try {
                block()
            } finally {
                loading = false
            }
        }
    }

    /**
     * Runs on the IO dispatcher, joins server and path with "/", sends the app's user agent and
     * reads the whole body as UTF-8 text.
     */
    private suspend fun get(path: String): String = withContext(Dispatchers.IO) {
        URL("$server/$path").openConnection().run {
            setRequestProperty("User-Agent", BuildConfig.USER_AGENT)
            getInputStream().bufferedReader().use { it.readText() }
        }
    }
}
