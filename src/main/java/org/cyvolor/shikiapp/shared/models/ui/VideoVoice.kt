/*
 * One voice of the anime, built from every server row sharing its id.
 */
package org.cyvolor.shikiapp.shared.models.ui

data class VideoVoice(
    val id: String,
    val title: String,
    val hasDubbers: Boolean,
    val hasSubtitles: Boolean,
    val quality: String?,
    val episodes: List<EpisodeModel>
) {
    val episodesCount: Int get() = episodes.size
}
