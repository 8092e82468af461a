package app.intent

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag as platformTestTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

/** Helper object for common semantics patterns */
object SemanticsHelper {

    /**
     * Applies semantics configuration and test tag to a Modifier
     */
    fun Modifier.testTag(tag: String): Modifier =
        this.then(
            Modifier.semantics(mergeDescendants = false) {
                // The platform testTag is imported under another name because this extension
                // shares its name.
                applySemantics()
            }.platformTestTag(tag)
        )

    /**
     * Semantics configuration applied before the test tag
     */
    private fun SemanticsPropertyReceiver.applySemantics() {
        testTagsAsResourceId = true
    }
}
