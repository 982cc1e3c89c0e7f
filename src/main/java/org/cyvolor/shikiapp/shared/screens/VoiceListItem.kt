/*
 * Renders one voice entry of a lazy list as a clickable Material 3 list row with a divider along
 * its bottom edge. It reads the VideoVoice at index and shows its headline. Below that comes a
 * wrapping row of chips: a voice chip and a subtitles chip when the item has them, an
 * episode-count chip in every case, and a quality chip when quality is non-null. Clicking the row
 * passes the item to onSelectVoice. The caller supplies the divider color and the colors of the
 * first three chips, while the quality chip uses the theme's secondary container colors.
 */
package org.cyvolor.shikiapp.shared.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlexBox
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import org.cyvolor.shikiapp.shared.models.ui.VideoVoice
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import shikiapp.composeapp.generated.resources.Res
import shikiapp.composeapp.generated.resources.plural_count_episodes
import shikiapp.composeapp.generated.resources.text_video_subtitles
import shikiapp.composeapp.generated.resources.text_video_voice

@Composable
internal fun LazyItemScope.VoiceListItem(
    items: List<VideoVoice>,
    index: Int,
    onSelectVoice: (VideoVoice) -> Unit,
    dividerColor: Color,
    voiceContainer: Color,
    voiceContent: Color,
    subContainer: Color,
    subContent: Color,
    epContainer: Color,
    epContent: Color
) {
    // An index outside items throws IndexOutOfBoundsException, so the caller must pass an index
    // taken from this same list.
    val item = items[index]

    // The lambda is remembered with both the callback and the item as keys, so it is rebuilt when
    // either one changes. Otherwise it could call an old callback, or select the previous item if
    // a different voice now sits at this position.
    val onClick = remember(onSelectVoice, item) {
        { onSelectVoice(item) }
    }

    // Draws the item content followed by a divider line along its bottom edge
    val drawDivider: ContentDrawScope.() -> Unit = remember(dividerColor) {
        {
            // The content is drawn first so that the divider is painted over it rather than hidden
            // underneath.
            drawContent()
            drawLine(dividerColor, Offset(0f, size.height), Offset(size.width, size.height))
        }
    }
    // The click target is the whole row, and the divider spans the row's full measured width.
    val modifier = Modifier.clickable(onClick = onClick).drawWithContent(drawDivider)

    ListItem(
        modifier = modifier,
        headlineContent = { VoiceHeadline(item = item) },
        supportingContent = {
            FlexBox(
                modifier = Modifier.padding(top = 8.dp),
                config = remember { voiceFlexConfig },
            ) {
                // Shown only when the voice has dubbers.
                if (item.hasDubbers) {
                    LocalChip(
                        title = stringResource(Res.string.text_video_voice),
                        containerColor = voiceContainer,
                        contentColor = voiceContent
                    )
                }

                // Shown only when the voice has subtitles.
                if (item.hasSubtitles) {
                    LocalChip(
                        title = stringResource(Res.string.text_video_subtitles),
                        containerColor = subContainer,
                        contentColor = subContent
                    )
                }

                // The count is passed twice: once to choose the plural form and once as the format
                // argument. For example, 1 and 5 episodes produce different wording.
                LocalChip(
                    title = pluralStringResource(
                        Res.plurals.plural_count_episodes,
                        item.episodesCount,
                        item.episodesCount
                    ),
                    containerColor = epContainer,
                    contentColor = epContent
                )

                // When quality is null, no chip is added.
                item.quality?.let { quality ->
                    LocalChip(
                        title = quality,
                        containerColor = MaterialTheme.colorScheme.secondaryContainer,
                        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }
            }
        },
        trailingContent = {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
    )
}
