package com.brivefen.commons.helper

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocalUtils {

    /**
     * Returns a context whose configuration uses the locale of [language] (e.g. "en"),
     * for attachBaseContext; the locale becomes the default one too.
     */
    fun onAttach(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val current = context.resources.configuration
        if (!current.locales.isEmpty && current.locales[0].language == locale.language) {
            return context
        }
        val config = Configuration(current)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
