/*
 * Builds a LocalContext replacement whose configuration carries a chosen locale, and also sets the
 * JVM default locale.
 */
package org.cyvolor.shikiapp.shared.utils

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

object AppLocale {
    val current: String
        @Composable
        get() = getDefaultLocale(context = LocalContext.current)

    @Composable
    fun provides(value: String?) : ProvidedValue<*>{
        val context = LocalContext.current
        val configuration = LocalConfiguration.current
        // A null value falls back to current, which comes from getDefaultLocale.
        val locale = if(value != null)
            Locale.forLanguageTag(value)
        else
            Locale.forLanguageTag(current)
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // Keyed on locale, so applyLocale reruns only when the resolved locale changes, not on
            // every recomposition.
            LaunchedEffect(locale) {
                applyLocale(context = context, locale = locale)
            }
        }
        // Created after setLocale, so the returned context reflects the chosen locale.
        val localizedContext = context.createConfigurationContext(configuration)
        return LocalContext provides localizedContext
    }
}
