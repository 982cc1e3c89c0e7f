/*
 * An episode known only by its number, parsed from a server row's last column.
 */
package org.cyvolor.shikiapp.shared.models.ui

data class EpisodeModel(val number: Int)
