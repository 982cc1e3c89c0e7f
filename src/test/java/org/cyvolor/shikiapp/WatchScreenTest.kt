/*
 * Robolectric UI tests that run MainActivity against a local video server fed by a stub catalog.
 * They cover the warning dialog, the source and voice lists, the player's touch controls, TV
 * remote keys and the language in use. Helpers open the list of voices, find the VideoView in the
 * activity's view tree, and wait until that view's recorded URI ends with an episode's path. Start
 * renders the voice list to a PNG under target.
 */
package org.cyvolor.shikiapp

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions.SetProgress
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import org.cyvolor.shikiapp.shared.utils.AppLocale
import org.cyvolor.shikiapp.shared.utils.applyLocale
import org.cyvolor.shikiapp.shared.utils.enums.VideoSource
import org.jetbrains.compose.resources.stringResource
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import startVideoServer
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/** Serves stubs/catalog.tsv (once a run) and opens MainActivity for anime 1. */
fun launchWatchScreen(): ActivityScenario<MainActivity> {
    // runCatching drops any exception from starting the server, so every test can call this even
    // after the first one has started it.
    runCatching { startVideoServer(File("stubs/catalog.tsv"), 8089) }
    // The id is passed as a Long because getLongExtra returns its default of 0 for an extra stored
    // as Int.
    return ActivityScenario.launch(Intent(getApplicationContext(), MainActivity::class.java).putExtra("anime_id", 1L))
}

fun ComposeTestRule.openVoices(confirm: String = "Continue", source: String = "Kodik") {
    onNodeWithText(confirm).performClick()
    onNodeWithText(source).performClick()
    // Voices load on the IO dispatcher over a real connection, so the test waits up to 10 s for a
    // voice row.
    waitUntil(10_000) { onAllNodesWithText("Studio Dub").fetchSemanticsNodes().isNotEmpty() }
}

@RunWith(RobolectricTestRunner::class)
class WatchScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun launch() {
        scenario = launchWatchScreen()
    }

    /**
     * A depth-first search that returns the first VideoView found.
     */
    private fun View.findVideo(): VideoView? = this as? VideoView
        ?: (this as? ViewGroup)?.run { (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findVideo() } }

    /** Reading the video idles the main looper. */
    private fun video(): VideoView? {
        var video: VideoView? = null
        scenario.onActivity { video = it.window.decorView.findVideo() }
        return video
    }

    private fun waitForEpisode(number: String) = compose.waitUntil(10_000) {
        // Robolectric's shadow records the URI last given to the view; the stub's addresses end in
        // "/610/<episode>.mp4".
        video()?.let { shadowOf(it).videoURIString }?.endsWith("/610/$number.mp4") == true
    }

    private fun openPlayer(): VideoView {
        launch()
        compose.openVoices()
        compose.onNodeWithText("Studio Dub").performClick()
        // Opens the voice's episode list, clicks episode 2, and waits until its address reaches
        // the view.
        compose.onNodeWithText("2").performClick()
        waitForEpisode("2")
        return video()!!
    }

    private val player get() = compose.onNodeWithTag("player")
    private val slider get() = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
    /**
     * With the controls shown, IconButtons come in composition order: 0 back, 1 episodes, then 2
     * the panel's close button when the panel is open.
     */
    private fun button(index: Int) = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[index]
    private fun press(key: Key) = player.performKeyInput { pressKey(key) }

    @Test
    fun warningThenVoicesWithTheirChips() {
        launch()
        compose.onNodeWithText("Pay attention").assertExists()
        compose.openVoices()
        // The row node's merged texts in order: title, kind, episode count and, when present,
        // quality.
        compose.onNodeWithText("Studio Dub").assertTextEquals("Studio Dub", "Voice", "3 episodes", "720p")
        compose.onNodeWithText("Fan Subs").assertTextEquals("Fan Subs", "Subtitles", "3 episodes")
    }

    @Test
    fun dismissingTheWarningLeavesTheScreen() {
        launch()
        compose.onNodeWithText("Cancel").performClick()
        // The dismiss button calls onBack, which is the activity's finish.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun aSourceWithoutTheAnimeListsNoVoices() {
        launch()
        compose.openVoices()
        // The stub has no rows for this anime under that source, so the new list replaces the
        // voices with nothing.
        compose.onNodeWithText("Collaps").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Studio Dub").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun pickingAnEpisodePlaysItsAddressAndOffTvKeysPassThrough() {
        val video = openPlayer()
        player.requestFocus()
        // Off TV the key hook adds nothing, so the press is not handled and the video started on
        // load keeps playing.
        press(Key.MediaPlayPause)
        assertTrue(video.isPlaying)
    }

    @Test
    fun playerControlsSeekSwitchEpisodesAndGoBack() {
        val video = openPlayer()
        // Half of the 0..1 range expected here seeks to 0.5 s, which is 500 ms on the view.
        slider.performSemanticsAction(SetProgress) { it(0.5f) }
        assertEquals(500, video.currentPosition)
        button(1).performClick()
        compose.onNodeWithText("3").performClick()
        waitForEpisode("3")
        button(2).performClick()
        compose.onNodeWithText("3").assertDoesNotExist()
        // The first tap hides the controls and the slider with them; the second shows them again
        // so back can be clicked.
        player.performTouchInput { click() }
        slider.assertDoesNotExist()
        player.performTouchInput { click() }
        button(0).performClick()
        compose.onNodeWithText("3").assertExists()
        // Back clears only the episode, so the episode list returns and the player leaves.
        player.assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "television")
    fun remoteKeysOnTvWithControlsShownOrHiddenWhilePlayingOrPaused() {
        val video = openPlayer()
        // On TV the player asks for focus on entry, so remote keys reach its handler.
        player.assertIsFocused()
        press(Key.MediaPlayPause)
        assertFalse(video.isPlaying)
        press(Key.MediaPlayPause)
        press(Key.MediaFastForward)
        assertEquals(10_000, video.currentPosition)
        press(Key.MediaRewind)
        // With controls shown, Enter and DirectionRight are not consumed, so the rewind's 0 ms
        // stays and playback continues.
        press(Key.Enter)
        press(Key.DirectionRight)
        assertEquals(0, video.currentPosition)
        assertTrue(video.isPlaying)
        // Three seconds after the last key-up while playing, the controls hide.
        compose.mainClock.advanceTimeBy(3_000)
        slider.assertDoesNotExist()
        // With the controls hidden, DirectionRight seeks to 10 s, and DirectionLeft later returns
        // to 0.
        press(Key.DirectionRight)
        assertEquals(10_000, video.currentPosition)
        compose.mainClock.advanceTimeBy(3_000)
        press(Key.DirectionLeft)
        assertEquals(0, video.currentPosition)
        compose.mainClock.advanceTimeBy(3_000)
        // With the controls hidden, Center pauses and shows them.
        press(Key.DirectionCenter)
        assertFalse(video.isPlaying)
        press(Key.DirectionUp)
        // While paused, a key-up shows the controls but starts no hide, so the slider is still
        // there 3 s later.
        compose.mainClock.advanceTimeBy(3_000)
        slider.assertExists()
    }

    @Test
    fun theScreenFollowsTheAppsOwnLanguage() {
        // Sets the app's own language before launch; MainActivity passes null to AppLocale, and
        // the texts then follow this language.
        applyLocale(getApplicationContext(), Locale.forLanguageTag("ru"))
        launch()
        compose.onNodeWithText("Обратите внимание").assertExists()
        compose.openVoices("Продолжить", "Кодик")
        compose.onNodeWithText("Studio Dub").assertTextEquals("Studio Dub", "Озвучка", "3 серии", "720p")
    }

    @Test
    fun aPassedTagSwitchesTheLanguage() {
        launch()
        scenario.onActivity {
            // Replaces the whole content with a tag passed to AppLocale, which switches the text
            // language with no change to the app's language.
            it.setContent { CompositionLocalProvider(AppLocale.provides("ru")) { Text(stringResource(VideoSource.CVH.title)) } }
        }
        compose.onNodeWithText("ВидеоХаб").assertExists()
    }
}

/** The app's start in its host (`mvn test -Dtest=Start`, which the plain run skips): see README. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * GraphicsMode NATIVE makes Robolectric draw real pixels, so captureToImage has something to
     * save.
     */
    @Test
    fun start() {
        launchWatchScreen()
        compose.openVoices()
        // Saves the rendered voice list as a full-quality PNG.
        FileOutputStream("target/watch-voices.png").use {
            compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
