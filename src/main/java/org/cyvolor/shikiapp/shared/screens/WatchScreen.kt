/*
 * Shows the watch flow, chosen by the WatchWatchViewModel state. A saveable warning dialog comes
 * first. Below it, one when picks a screen: the player if an episode is set, else the chosen
 * voice's episodes, else the list of sources followed by the voices loaded for the last source
 * clicked. Player wraps a VideoPlayer with tap, key and focus modifiers, and can reopen the
 * episode list as a side panel that reuses EpisodeList and the same loadVideo callback.
 */
package org.cyvolor.shikiapp.shared.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlexBoxConfig
import androidx.compose.foundation.layout.FlexWrap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.cyvolor.shikiapp.shared.models.ui.EpisodeModel
import org.cyvolor.shikiapp.shared.models.ui.VideoVoice
import org.cyvolor.shikiapp.shared.models.viewModels.WatchViewModel
import org.cyvolor.shikiapp.shared.utils.enums.VideoSource
import org.cyvolor.shikiapp.shared.utils.extensions.playerFocusRequest
import org.cyvolor.shikiapp.shared.utils.extensions.playerKeyEvents
import org.cyvolor.shikiapp.shared.utils.extensions.playerMouseEvents
import org.cyvolor.shikiapp.shared.utils.ui.VideoPlayer
import org.cyvolor.shikiapp.shared.utils.ui.VideoPlayerState
import org.jetbrains.compose.resources.stringResource

/**
 * Lets children wrap onto new lines with 4dp between them.
 */
internal val voiceFlexConfig = FlexBoxConfig {
    wrap(FlexWrap.Wrap)
    gap(4.dp)
}

@Composable
internal fun VoiceHeadline(item: VideoVoice) = Text(item.title)

/**
 * A small label with a theme-shaped coloured background, padded 8dp horizontally and 4dp
 * vertically; the third argument is the text colour.
 */
@Composable
internal fun LocalChip(title: String, containerColor: Color, contentColor: Color) = Text(
    title, Modifier.background(containerColor, MaterialTheme.shapes.small).padding(8.dp, 4.dp), contentColor,
    style = MaterialTheme.typography.labelMedium
)

/** Warns, then lists the sources and a source's voices, then a voice's episodes, then plays one. */
@Composable
fun WatchScreen(viewModel: WatchViewModel, onBack: () -> Unit) {
    // rememberSaveable keeps the dialog dismissed across configuration changes. Dismissing by back
    // or outside tap calls onBack, like the dismiss button.
    var warning by rememberSaveable { mutableStateOf(true) }
    if (warning) {
        AlertDialog(
            onDismissRequest = onBack,
            confirmButton = { TextButton(onClick = { warning = false }, content = confirmText) },
            dismissButton = { TextButton(onClick = onBack, content = dismissText) },
            title = warningTitle,
            text = warningText
        )
    }
    // Keyed on viewModel, so recompositions reuse one callback object and a different view model
    // gets a new one; it is passed wherever an (EpisodeModel) -> Unit is expected.
    val loadVideo = remember(viewModel) { WatchScreenLoadVideo(viewModel) }
    val voice = viewModel.voice
    val colors = MaterialTheme.colorScheme
    // Branch order matters: a set episode shows the player even though voice is also set, so
    // clearing episode falls back to the episode list.
    when {
        viewModel.episode != null -> Player(viewModel, loadVideo)
        voice != null -> EpisodeList(voice.episodes, episodeArrowIcon, loadVideo)
        else -> LazyColumn {
            // Each source row starts loadVoices, whose result appears below the sources in this
            // same list.
            items(VideoSource.entries) { source ->
                ListItem(
                    headlineContent = { Text(stringResource(source.title)) },
                    modifier = Modifier.clickable { viewModel.loadVoices(source) },
                    trailingContent = sourceArrowIcon
                )
            }
            // loadVoices replaces the list as a whole, so the count, key and content-type lookups
            // all use this one snapshot.
            val voices = viewModel.voices
            items(
                voices.size,
                key = VoiceKeyLookup({ (it as VideoVoice).id }, voices),
                contentType = VoiceContentTypeLookup(VoiceNullContentType, voices)
            ) {
                // Setting voice switches the when above to the episode list on the next
                // composition; the theme colours are read once per composition and passed in.
                VoiceListItem(
                    voices, it, { selected -> viewModel.voice = selected }, colors.outlineVariant,
                    colors.primaryContainer, colors.onPrimaryContainer, colors.tertiaryContainer,
                    colors.onTertiaryContainer, colors.surfaceVariant, colors.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * Shared by the full-screen episode list and the player's side panel; each row shows the number
 * and hands the episode to onSelect.
 */
@Composable
private fun EpisodeList(
    episodes: List<EpisodeModel>,
    trailingIcon: @Composable () -> Unit,
    onSelect: (EpisodeModel) -> Unit
) = LazyColumn {
    items(episodes) { episode ->
        ListItem(
            headlineContent = { Text("${episode.number}") },
            modifier = Modifier.clickable { onSelect(episode) },
            trailingContent = trailingIcon
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Player(viewModel: WatchViewModel, loadVideo: (EpisodeModel) -> Unit) {
    // These survive recomposition but not leaving the player, so coming back from the list starts
    // with fresh controls and player state.
    val state = remember { VideoPlayerState() }
    val focusRequester = remember { FocusRequester() }
    var showEpisodes by remember { mutableStateOf(false) }
    val controls = state.controls
    // The focusRequester sits before focusable so requestFocus targets this Box. Key events are
    // read here, above the buttons, so the handler sees them first.
    Box(
        Modifier.fillMaxSize().background(Color.Black).testTag("player")
            .playerKeyEvents(state).playerMouseEvents(state)
            .playerFocusRequest { focusRequester.requestFocus() }.focusRequester(focusRequester).focusable()
            .pointerInput(state) {
                // A tap anywhere on the player flips the controls between shown and hidden.
                detectTapGestures { if (controls.isControlsVisible) controls.hideControls() else controls.showControls() }
            }
    ) {
        VideoPlayer(state, viewModel.videoUrl, Modifier.align(Alignment.Center))
        // The spinner fades in and out with loadVideo's loading flag.
        AnimatedVisibility(viewModel.loading, Modifier.align(Alignment.Center), content = loadingIndicator)
        if (controls.isControlsVisible) {
            // Clearing episode returns to the episode list, because voice stays set.
            IconButton(onClick = { viewModel.episode = null }, Modifier.align(Alignment.TopStart), content = backIcon)
            IconButton(onClick = { showEpisodes = true }, Modifier.align(Alignment.TopEnd), content = episodesIcon)
            // maxOf keeps the range at least 0..1 while duration is still 0 before preparation.
            // Dragging halfway then calls seekTo(0.5f), which asks the view for 500 ms.
            Slider(
                value = state.currentTime,
                onValueChange = state::seekTo,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                valueRange = 0f..maxOf(state.duration, 1f),
                thumb = { sliderThumb() }
            )
        }
        // Drawn after the controls so the panel sits above them. It stays open after an episode is
        // picked until its close button is pressed.
        if (showEpisodes) {
            Column(Modifier.align(Alignment.CenterEnd).width(240.dp).background(Color.Black)) {
                IconButton(onClick = { showEpisodes = false }, content = closePanelIcon)
                // orEmpty shows an empty panel when no voice is set.
                EpisodeList(viewModel.voice?.episodes.orEmpty(), panelEpisodeArrowIcon, loadVideo)
            }
        }
    }
}
