package app.intent

import androidx.compose.ui.text.AnnotatedString as e_2

/** Utility object for AnnotatedString operations */
object AnnotatedStringUtils {

    /**
     * Appends the link text wrapped in a string annotation whose tag and value are the link URL
     */
    fun appendLink(
        builder: e_2.Builder,
        linkText: String,
        linkUrl: String
    ) {
        // The URL is passed twice, as both the annotation tag and its value.
        builder.pushStringAnnotation(linkUrl, linkUrl)
        builder.append(linkText)
        builder.pop()
    }

    /**
     * Passes the item of the first annotation at the offset to the block, if there is one
     */
    fun withFirstSpan(
        text: e_2,
        offset: Int,
        onInvoke: (String) -> Unit
    ) {
        // Only annotations found at this exact offset count; when there are none, block is never
        // called.
        val span = text.getStringAnnotations(offset, offset).firstOrNull()
        if (span != null) {
            onInvoke(span.item)
        }
    }
}
