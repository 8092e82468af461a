/*
 * Offers two spellings of getAnnotatedString: a top-level function and an extension on Spannable.
 * Both pass the text and the per-annotation style lambda straight through.
 */
package app.typography

import android.text.Annotation
import android.text.Spannable
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

/**
 * [getAnnotatedString] under the names the authentication screen and the EULA text use.
 */
@Composable
fun buildAnnotatedString(
    fullText: Spannable,
    highlightAnnotationStyle: @Composable (Annotation) -> SpanStyle?,
): AnnotatedString = getAnnotatedString(fullText = fullText, annotationStyle = highlightAnnotationStyle)

/**
 * JvmName gives the extension its own JVM name. Without it, both functions would compile to
 * buildAnnotatedString with the same parameter types and clash.
 */
@Composable
@JvmName("buildSpannableAnnotatedString")
fun Spannable.buildAnnotatedString(annotationStyle: @Composable (Annotation) -> SpanStyle?): AnnotatedString =
    getAnnotatedString(fullText = this, annotationStyle = annotationStyle)
