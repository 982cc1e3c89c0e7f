@file:OptIn(InternalResourceApi::class)

package shikiapp.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** The resource accessors, in the form that the Compose resources plugin generates. */
internal object Res {
    object string
    object plurals
    object drawable
}

private const val DIR = "composeResources/shikiapp.composeapp.generated.resources/"

/** The items of one key in values/ and values-ru/: [offset, size] of its line in each. */
private fun items(en: Long, enSize: Long, ru: Long, ruSize: Long) = setOf(
    ResourceItem(setOf(), "${DIR}values/strings.commonMain.cvr", en, enSize),
    ResourceItem(setOf(LanguageQualifier("ru")), "${DIR}values-ru/strings.commonMain.cvr", ru, ruSize)
)

private fun string(key: String, en: Long, enSize: Long, ru: Long, ruSize: Long) =
    StringResource("string:$key", key, items(en, enSize, ru, ruSize))

private fun drawable(key: String) =
    DrawableResource("drawable:$key", setOf(ResourceItem(setOf(), "${DIR}drawable/$key.png", -1, -1)))

internal val Res.string.text_pay_attention: StringResource get() = string("text_pay_attention", 0, 46, 0, 70)
internal val Res.string.text_explain_before_watch: StringResource get() = string("text_explain_before_watch", 47, 129, 71, 209)
internal val Res.string.text_confirm: StringResource get() = string("text_confirm", 177, 32, 281, 48)
internal val Res.string.text_dismiss: StringResource get() = string("text_dismiss", 210, 28, 330, 36)
internal val Res.string.text_video_voice: StringResource get() = string("text_video_voice", 239, 32, 367, 44)
internal val Res.string.text_video_subtitles: StringResource get() = string("text_video_subtitles", 272, 40, 412, 52)
internal val Res.string.video_source_kodik: StringResource get() = string("video_source_kodik", 313, 34, 465, 42)
internal val Res.string.video_source_collapse: StringResource get() = string("video_source_collapse", 348, 41, 508, 49)
internal val Res.string.video_source_videohub: StringResource get() = string("video_source_videohub", 390, 41, 558, 53)
internal val Res.plurals.plural_count_episodes: PluralStringResource
    get() = PluralStringResource("plurals:plural_count_episodes", "plural_count_episodes", items(432, 77, 612, 132))

internal val Res.drawable.vector_keyboard_arrow_right: DrawableResource get() = drawable("vector_keyboard_arrow_right")
internal val Res.drawable.vector_close: DrawableResource get() = drawable("vector_close")
internal val Res.drawable.vector_arrow_back: DrawableResource get() = drawable("vector_arrow_back")
internal val Res.drawable.vector_list: DrawableResource get() = drawable("vector_list")
