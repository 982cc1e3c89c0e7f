/*
 * Holds the fixed composable lambdas that WatchScreen hands to Material slots: arrows, player
 * icons, the loading spinner, the slider thumb and the warning dialog's texts. Each is a top-level
 * val, so recompositions pass the same object. The list arrows take the surrounding content
 * colour, while the player's icons are forced white to show on its black background.
 */
package org.cyvolor.shikiapp.shared.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import org.cyvolor.shikiapp.shared.ui.templates.VectorIcon
import org.jetbrains.compose.resources.stringResource

import shikiapp.composeapp.generated.resources.vector_keyboard_arrow_right
import shikiapp.composeapp.generated.resources.vector_close
import shikiapp.composeapp.generated.resources.vector_arrow_back
import shikiapp.composeapp.generated.resources.vector_list
import shikiapp.composeapp.generated.resources.Res
import shikiapp.composeapp.generated.resources.text_explain_before_watch
import shikiapp.composeapp.generated.resources.text_dismiss
import shikiapp.composeapp.generated.resources.text_confirm
import shikiapp.composeapp.generated.resources.text_pay_attention

/**
 * Kept in a top-level val, so this lambda is built once and every caller shares the same instance.
 * The next two draw the same icon but are separate objects.
 */
internal val sourceArrowIcon: @Composable () -> Unit =
    @Composable {
        // No tint is given, so VectorIcon uses the list item's current content colour.
        VectorIcon(resource = Res.drawable.vector_keyboard_arrow_right)
    }

internal val episodeArrowIcon: @Composable () -> Unit =
    @Composable {
        VectorIcon(resource = Res.drawable.vector_keyboard_arrow_right)
    }

internal val panelEpisodeArrowIcon: @Composable () -> Unit =
    @Composable {
        VectorIcon(resource = Res.drawable.vector_keyboard_arrow_right)
    }

/**
 * The AnimatedVisibilityScope receiver lets this be passed where such scoped content is expected.
 * The scope itself is not used here.
 */
internal val loadingIndicator: @Composable AnimatedVisibilityScope.() -> Unit =
    @Composable {
        // A 64dp white ring with a 4dp stroke, sized and coloured to show over the black player.
        CircularProgressIndicator(
            color = Color.White,
            strokeWidth = 4.dp,
            modifier = Modifier.size(64.dp)
        )
    }

internal val closePanelIcon: @Composable () -> Unit =
    @Composable {
        VectorIcon(
            resource = Res.drawable.vector_close,
            tint = Color.White
        )
    }

/**
 * A plain 16dp disc. The background is filled with CircleShape, so only a white circle shows.
 */
internal val sliderThumb: @Composable () -> Unit =
    @Composable {
        Box(
            modifier = Modifier.size(16.dp).background(Color.White, CircleShape)
        )
    }

internal val backIcon: @Composable () -> Unit =
    @Composable {
        VectorIcon(
            resource = Res.drawable.vector_arrow_back,
            tint = Color.White
        )
    }

internal val episodesIcon: @Composable () -> Unit =
    @Composable {
        VectorIcon(
            resource = Res.drawable.vector_list,
            tint = Color.White
        )
    }

/**
 * The RowScope receiver fits a row-style content slot. The scope is not used.
 */
internal val confirmText: @Composable RowScope.() -> Unit =
    @Composable {
        // Used on the dialog button that clears the warning flag.
        Text(text = stringResource(Res.string.text_confirm))
    }

internal val dismissText: @Composable RowScope.() -> Unit =
    @Composable {
        // Used on the dialog button that calls onBack.
        Text(text = stringResource(Res.string.text_dismiss))
    }

/**
 * stringResource reads the text during composition, so it follows the current resource locale.
 */
internal val warningTitle: @Composable () -> Unit =
    @Composable {
        Text(text = stringResource(Res.string.text_pay_attention))
    }

internal val warningText: @Composable () -> Unit =
    @Composable {
        Text(text = stringResource(Res.string.text_explain_before_watch))
    }
