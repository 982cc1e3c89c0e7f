package org.cyvolor.shikiapp

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The app's start in its host (`mvn test -Dtest=Start`): serves stubs/catalog.tsv, opens MainActivity
 * for anime 1 under Robolectric and saves what it shows to target/watch-warning.png, then, past the
 * warning with Kodik picked, to target/watch-voices.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun save(node: SemanticsNodeInteraction, name: String) = FileOutputStream("target/$name.png").use {
        node.captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    @Test
    fun start() {
        launchWatchScreen()
        save(compose.onNode(isDialog()), "watch-warning")
        compose.openVoices()
        save(compose.onRoot(), "watch-voices")
    }
}
