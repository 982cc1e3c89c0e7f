/*
 * Enumerates the video sources, each constant carrying a Compose string resource used as its
 * title.
 */
package org.cyvolor.shikiapp.shared.utils.enums

import org.jetbrains.compose.resources.StringResource
import shikiapp.composeapp.generated.resources.Res
import shikiapp.composeapp.generated.resources.video_source_collapse
import shikiapp.composeapp.generated.resources.video_source_kodik
import shikiapp.composeapp.generated.resources.video_source_videohub

/**
 * title holds a resource reference, not text, so it must be resolved through Compose resources
 * before display.
 */
enum class VideoSource(val title: StringResource) {

    KODIK(Res.string.video_source_kodik),
    COLLAPS(Res.string.video_source_collapse),
    CVH(Res.string.video_source_videohub)

}
