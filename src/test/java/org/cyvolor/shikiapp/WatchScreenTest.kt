package org.cyvolor.shikiapp

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import org.cyvolor.shikiapp.shared.utils.AppLocale
import org.cyvolor.shikiapp.shared.utils.applyLocale
import org.cyvolor.shikiapp.shared.utils.enums.VideoSource
import org.jetbrains.compose.resources.stringResource
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import startVideoServer
import java.io.File
import java.util.Locale

/** Serves stubs/catalog.tsv (once a run) and opens MainActivity for anime 1. */
fun launchWatchScreen(): ActivityScenario<MainActivity> {
    runCatching { startVideoServer(File("stubs/catalog.tsv"), 8089) }
    return ActivityScenario.launch(Intent(getApplicationContext(), MainActivity::class.java).putExtra("anime_id", 1L))
}

fun ComposeTestRule.openVoices(confirm: String = "Continue", source: String = "Kodik") {
    onNodeWithText(confirm).performClick()
    onNodeWithText(source).performClick()
    waitUntil(10_000) { onAllNodesWithText("Studio Dub").fetchSemanticsNodes().isNotEmpty() }
}

private fun View.findVideo(): VideoView? = this as? VideoView
    ?: (this as? ViewGroup)?.run { (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findVideo() } }

/** Reading the video idles the main looper. */
fun ActivityScenario<MainActivity>.video(): VideoView? {
    var video: VideoView? = null
    onActivity { video = it.window.decorView.findVideo() }
    return video
}

fun ComposeTestRule.waitForVideo(scenario: ActivityScenario<MainActivity>, episode: String) = waitUntil(10_000) {
    scenario.video()?.let { shadowOf(it).videoURIString }?.endsWith("/610/$episode.mp4") == true
}

/** Opens episode 2 of Studio Dub. */
fun ComposeTestRule.openPlayer(): ActivityScenario<MainActivity> = launchWatchScreen().also {
    openVoices()
    onNodeWithText("Studio Dub").performClick()
    onNodeWithText("2").performClick()
    waitForVideo(it, "2")
}

@RunWith(RobolectricTestRunner::class)
class WatchScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun warningThenVoicesWithTheirChips() {
        launchWatchScreen()
        compose.onNodeWithText("Pay attention").assertExists()
        compose.openVoices()
        compose.onNodeWithText("Studio Dub").assertTextEquals("Studio Dub", "Voice", "3 episodes", "720p")
        compose.onNodeWithText("Fan Subs").assertTextEquals("Fan Subs", "Subtitles", "3 episodes")
    }

    @Test
    fun dismissingTheWarningLeavesTheScreen() {
        val scenario = launchWatchScreen()
        compose.onNodeWithText("Cancel").performClick()
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun aSourceWithoutTheAnimeListsNoVoices() {
        launchWatchScreen()
        compose.openVoices()
        compose.onNodeWithText("Collaps").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Studio Dub").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun pickingAnEpisodePlaysItsAddress() {
        assertTrue(compose.openPlayer().video()!!.isPlaying)
    }

    @Test
    @Config(qualifiers = "ru")
    fun theScreenFollowsTheConfigurationsLanguage() {
        launchWatchScreen()
        compose.onNodeWithText("Обратите внимание").assertExists()
        compose.openVoices("Продолжить", "Кодик")
        compose.onNodeWithText("Studio Dub").assertTextEquals("Studio Dub", "Озвучка", "3 серии", "720p")
    }

    @Test
    fun theScreenFollowsTheAppsOwnLanguage() {
        applyLocale(getApplicationContext(), Locale.forLanguageTag("ru"))
        launchWatchScreen()
        compose.onNodeWithText("Отмена").assertExists()
    }

    @Test
    fun aPassedTagSwitchesTheLanguage() {
        launchWatchScreen().onActivity {
            it.setContent { CompositionLocalProvider(AppLocale.provides("ru")) { Text(stringResource(VideoSource.CVH.title)) } }
        }
        compose.onNodeWithText("ВидеоХаб").assertExists()
    }
}
