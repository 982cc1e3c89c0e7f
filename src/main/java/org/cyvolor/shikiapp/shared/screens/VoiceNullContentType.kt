/*
 * A content-type function that ignores its item and always returns null.
 */
package org.cyvolor.shikiapp.shared.screens

internal object VoiceNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
