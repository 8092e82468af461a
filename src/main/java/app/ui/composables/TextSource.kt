/*
 * Describes text as either a string resource id or literal text, split into single-line and
 * two-line forms. Because every level is sealed, a when over a TextSource can be exhaustive across
 * its four leaf cases. Two-line literal text stores each line as an AnnotatedString, and the
 * secondary constructors wrap plain strings.
 */
package app.ui.composables

import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString

sealed class TextSource {
    sealed class SingleLineValue : TextSource() {

        data class ResourceValue(
            @StringRes val id: Int
        ) : SingleLineValue()

        data class StringValue(val value: String) : SingleLineValue()
    }

    sealed class MultiLineValue : TextSource() {

        data class ResourceValue(
            @StringRes val id: Int
        ) : MultiLineValue()

        // Extends MultiLineValue.
        data class StringValue(
            val firstLine: AnnotatedString,
            val secondLine: AnnotatedString,
        ) : MultiLineValue() {
            /**
             * Wraps both plain strings as unstyled AnnotatedStrings.
             */
            constructor(
                firstLine: String,
                secondLine: String,
            ) : this(
                AnnotatedString(firstLine),
                AnnotatedString(secondLine),
            )

            /**
             * Lets the second line keep its styling while the first is plain; there is no overload
             * for a styled first line with a plain second.
             */
            constructor(
                firstLine: String,
                secondLine: AnnotatedString,
            ) : this(
                AnnotatedString(firstLine),
                secondLine,
            )
        }
    }
}
