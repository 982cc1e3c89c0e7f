/*
 * Adapts WatchViewModel.loadVideo into an (EpisodeModel) -> Unit callback that passes each episode
 * straight to the view model.
 */
package org.cyvolor.shikiapp.shared.screens

import org.cyvolor.shikiapp.shared.models.ui.EpisodeModel
import org.cyvolor.shikiapp.shared.models.viewModels.WatchViewModel

internal class WatchScreenLoadVideo(private val receiver: WatchViewModel) : (EpisodeModel) -> Unit {
    override fun invoke(item: EpisodeModel) {
        receiver.loadVideo(item)
    }
}
