package app.intent

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag as platformTestTag
import k1.D_2
import k1.F_2
import k1.t_2

/** Helper object for common semantics patterns */
object SemanticsHelper {

    /**
     * Applies semantics configuration and test tag to a Modifier
     */
    fun Modifier.testTag(tag: String): Modifier =
        this.then(
            t_2.d(Modifier, false) {
                // The platform testTag is imported under another name because this extension
                // shares its name.
                applySemantics()
            }.platformTestTag(tag)
        )

    /**
     * Semantics configuration applied before the test tag
     */
    private fun F_2.applySemantics() {
        D_2.a(this, true)
    }
}
