/*
 * Resource accessors for compose resources. Res and its nested string, plurals and drawable
 * objects only serve as receivers for extension properties. Each string or plural getter builds a
 * new resource on every read from a key and two ranges in the compiled values files, the default
 * one and the "ru" one. Drawables point at one PNG per key with no language variant.
 */
@file:OptIn(InternalResourceApi::class)

package shikiapp.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

internal object Res {
    object string
    object plurals
    object drawable
}

private const val DIR = "composeResources/shikiapp.composeapp.generated.resources/"

/**
 * Returns the default-language item and the "ru" item, each with the start and size given for its
 * own file.
 */
private fun items(en: Long, enSize: Long, ru: Long, ruSize: Long) = setOf(
    ResourceItem(setOf(), "${DIR}values/strings.commonMain.cvr", en, enSize),
    ResourceItem(setOf(LanguageQualifier("ru")), "${DIR}values-ru/strings.commonMain.cvr", ru, ruSize)
)

private fun string(key: String, en: Long, enSize: Long, ru: Long, ruSize: Long) =
    StringResource("string:$key", key, items(en, enSize, ru, ruSize))

/**
 * Every drawable shares the unqualified path pattern and passes -1 for both numbers, unlike the
 * strings' explicit ranges.
 */
private fun drawable(key: String) =
    DrawableResource("drawable:$key", setOf(ResourceItem(setOf(), "${DIR}drawable/$key.png", -1, -1)))

/**
 * Within each language the ranges are back to back, each start one past the previous end. The
 * default file's 0 and 46 are followed by 47, and the "ru" file's 0 and 70 by 71, so a size change
 * to one entry shifts every later start in that file.
 */
internal val Res.string.text_pay_attention get() = string("text_pay_attention", 0, 46, 0, 70)
internal val Res.string.text_explain_before_watch get() = string("text_explain_before_watch", 47, 85, 71, 129)
internal val Res.string.text_confirm get() = string("text_confirm", 133, 32, 201, 48)
internal val Res.string.text_dismiss get() = string("text_dismiss", 166, 28, 250, 36)
internal val Res.string.text_video_voice get() = string("text_video_voice", 195, 32, 287, 44)
internal val Res.string.text_video_subtitles get() = string("text_video_subtitles", 228, 40, 332, 52)
internal val Res.string.video_source_kodik get() = string("video_source_kodik", 269, 34, 385, 42)
internal val Res.string.video_source_collapse get() = string("video_source_collapse", 304, 41, 428, 49)
internal val Res.string.video_source_videohub get() = string("video_source_videohub", 346, 41, 478, 53)
internal val Res.plurals.plural_count_episodes get() = PluralStringResource("plurals:plural_count_episodes", "plural_count_episodes", items(388, 77, 532, 132))

internal val Res.drawable.vector_keyboard_arrow_right get() = drawable("vector_keyboard_arrow_right")
internal val Res.drawable.vector_close get() = drawable("vector_close")
internal val Res.drawable.vector_arrow_back get() = drawable("vector_arrow_back")
internal val Res.drawable.vector_list get() = drawable("vector_list")
