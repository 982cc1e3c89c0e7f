package org.cyvolor.shikiapp.shared.models.ui

/** One episode of a voice. */
data class EpisodeModel(val number: Int)
