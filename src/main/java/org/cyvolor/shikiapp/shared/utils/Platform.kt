/*
 * Platform helpers: a TV check based on the configuration's UI mode, and reading or setting the
 * app's own language through LocaleManager on Android 13 and later.
 */
package org.cyvolor.shikiapp.shared.utils

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import java.util.Locale

@Composable
fun isTV(): Boolean =
    LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION

/** The app's own language (Android 13 and later), else the configuration's. */
fun getDefaultLocale(context: Context): String {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val locales = context.getSystemService(LocaleManager::class.java)!!.applicationLocales
        if (!locales.isEmpty) return locales[0].toLanguageTag()
    }
    // Also reached on Android 13+ when no app language is set.
    return context.resources.configuration.locales[0].toLanguageTag()
}

/** Makes Android keep [locale] as the app's own language. */
fun applyLocale(context: Context, locale: Locale) {
    // On earlier versions this does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.getSystemService(LocaleManager::class.java)!!.applicationLocales = LocaleList(locale)
    }
}
