/*
 * Opens the watch screen. It reads the video server address from the app's manifest metadata and
 * the anime id from the launching intent, then shows WatchScreen with a WatchViewModel built from
 * both and finishes the activity on back.
 */
package org.cyvolor.shikiapp

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import org.cyvolor.shikiapp.shared.models.viewModels.WatchViewModel
import org.cyvolor.shikiapp.shared.screens.WatchScreen
import org.cyvolor.shikiapp.shared.utils.AppLocale

/** The watch screen of the anime with the id "anime_id". */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val server = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData.getString("video_server")!!
        // getLongExtra falls back to 0 when the intent has no anime_id, and the !! above throws
        // when video_server metadata is missing.
        val animeId = intent.getLongExtra("anime_id", 0)
        setContent {
            CompositionLocalProvider(AppLocale.provides(null)) {
                MaterialTheme { WatchScreen(viewModel { WatchViewModel(animeId, server) }, onBack = ::finish) }
            }
        }
    }
}
