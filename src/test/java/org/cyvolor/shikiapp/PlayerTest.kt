package org.cyvolor.shikiapp

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val player get() = compose.onNodeWithTag("player")
    private val slider get() = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
    private fun button(index: Int) = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[index]
    private fun press(key: Key) = player.performKeyInput { pressKey(key) }

    @Test
    fun controlsSeekSwitchEpisodesAndGoBack() {
        val scenario = compose.openPlayer()
        slider.performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        assertEquals(500, scenario.video()!!.currentPosition)
        button(1).performClick()
        compose.onNodeWithText("3").performClick()
        compose.waitForVideo(scenario, "3")
        button(2).performClick()
        compose.onNodeWithText("3").assertDoesNotExist()
        player.performTouchInput { click() }
        slider.assertDoesNotExist()
        player.performTouchInput { click() }
        button(0).performClick()
        compose.onNodeWithText("3").assertExists()
        player.assertDoesNotExist()
    }

    @Test
    fun keysPassThroughOffTv() {
        val video = compose.openPlayer().video()!!
        player.requestFocus()
        press(Key.MediaPlayPause)
        assertTrue(video.isPlaying)
    }

    @Test
    @Config(qualifiers = "television")
    fun mediaKeysOnTv() {
        val video = compose.openPlayer().video()!!
        player.assertIsFocused()
        press(Key.MediaPlayPause)
        assertFalse(video.isPlaying)
        press(Key.MediaPlayPause)
        press(Key.MediaFastForward)
        assertEquals(10_000, video.currentPosition)
        press(Key.MediaRewind)
        assertEquals(0, video.currentPosition)
        assertTrue(video.isPlaying)
    }

    @Test
    @Config(qualifiers = "television")
    fun centreAndArrowsActOnlyWhileControlsAreHiddenWhichTheyGetOnlyWhilePlaying() {
        val video = compose.openPlayer().video()!!
        press(Key.Enter)
        press(Key.DirectionRight)
        assertEquals(0, video.currentPosition)
        assertTrue(video.isPlaying)
        compose.mainClock.advanceTimeBy(3_000)
        slider.assertDoesNotExist()
        press(Key.DirectionRight)
        assertEquals(10_000, video.currentPosition)
        compose.mainClock.advanceTimeBy(3_000)
        press(Key.DirectionLeft)
        assertEquals(0, video.currentPosition)
        compose.mainClock.advanceTimeBy(3_000)
        press(Key.DirectionCenter)
        assertFalse(video.isPlaying)
        press(Key.DirectionUp)
        compose.mainClock.advanceTimeBy(3_000)
        slider.assertExists()
    }
}
