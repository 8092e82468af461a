package app.intent

import n1.e_2

/** Utility object for AnnotatedString operations */
object AnnotatedStringUtils {

    /**
     * Appends the link text wrapped in a string annotation whose tag and value are the link URL
     */
    fun e_2.b_2.appendLink(
        linkText: String,
        linkUrl: String
    ) {
        // The URL is passed twice, as both the annotation tag and its value.
        n(linkUrl, linkUrl)
        f(linkText)
        k()
    }

    /**
     * Passes the item of the first annotation at the offset to the block, if there is one
     */
    inline fun e_2.withFirstSpan(
        offset: Int,
        crossinline block: (String) -> Unit
    ) {
        // Only annotations found at this exact offset count; when there are none, block is never
        // called.
        val span = i(offset, offset).firstOrNull()
        if (span != null) {
            block(span.g())
        }
    }
}
