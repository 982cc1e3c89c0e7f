/*
 * Draws a drawable resource as an icon with no content description, tinted with the current
 * content colour unless told otherwise.
 */
package org.cyvolor.shikiapp.shared.ui.templates

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun VectorIcon(resource: DrawableResource, tint: Color = LocalContentColor.current) =
    Icon(painterResource(resource), contentDescription = null, tint = tint)
