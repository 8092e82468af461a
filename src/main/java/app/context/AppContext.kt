package app.context

import android.content.Context

/**
 * The application Context for code that runs outside any component; set once from the Application
 * (or a test) before the database or preferences are first used.
 */
object AppContext {
    lateinit var context: Context
}
