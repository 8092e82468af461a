/*
 * Wraps outgoing content so that its content type, length, status and headers come from the
 * original content, while the body bytes are read from a separate channel.
 */
package app.network

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel

/**
 * Keeps the metadata of [originalContent] while reading the body from [channel].
 */
internal class ReplacedContent(private val originalContent: OutgoingContent, private val channel: ByteReadChannel) :
    OutgoingContent.ReadChannelContent() {
    /**
     * Each of these values is read from the original content once, when this object is built, not
     * on every access.
     */
    override val contentType: ContentType? = originalContent.contentType
    override val contentLength: Long? = originalContent.contentLength
    override val status: HttpStatusCode? = originalContent.status
    override val headers: Headers = originalContent.headers
    /**
     * Returns the same channel object on every call instead of opening a new one.
     */
    override fun readFrom(): ByteReadChannel = channel
}
