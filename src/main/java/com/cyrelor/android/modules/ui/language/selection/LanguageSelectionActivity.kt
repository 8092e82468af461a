package com.cyrelor.android.modules.ui.language.selection

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.language.LanguageSelectionScreen
import app.typography.AppTheme

/**
 * Shows the language list; going back, or choosing a language, closes it.
 */
class LanguageSelectionActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AppTheme { LanguageSelectionScreen(onNavigateBack = ::finish) } }
    }
}
