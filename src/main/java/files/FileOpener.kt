package files

import android.content.Context
import app.intent.IntentLauncher
import java.io.File

/** Opens downloaded files in the apps that view them. */
object FileOpener {
    fun open(context: Context, name: String, path: String) = IntentLauncher.openFile(context, name, path)

    fun openMultiple(context: Context, paths: List<String>) = paths.forEach { open(context, File(it).name, it) }
}
