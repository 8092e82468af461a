package gif

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

/**
 * This class is used to patch GIF streams in which a Graphic Control Extension block (0x21 0xF9 0x04 <packed fields> <delay 2B> <transparent_color_index> 0x00)
 * has its delay set below 2.
 *
 * This class is an implementation of [okio.Source], where each [read] looks for [GRAPHIC_CONTROL_MARKER]. If the block that follows
 * has a delay below 2, the delay is rewritten to 10 and the packed fields are kept untouched.
 */
class GifGraphicControlSource(
    source: Source
) : ForwardingSource(source) {
    companion object {
        // terminator of the preceding block, extension introducer, graphic control label and block size
        val GRAPHIC_CONTROL_MARKER = "0021F904".decodeHex()
    }

    // buffer in which all data read from underlying source are stored
    private val buffer = Buffer()

    /**
     * Buffer.read returns -1 on an empty buffer; clamping to 0 lets the result be added to the
     * running total.
     */
    private fun readOrZero(into: Buffer, byteCount: Long) = buffer.read(into, byteCount).coerceAtLeast(0L)

    // fills the buffer with input, or less if the source is out of bytes
    private fun ensureBytes(byteCount: Long): Boolean {
        if (buffer.size >= byteCount) {
            return true
        }

        // Requests only the shortfall: wanting 8192 with 100 buffered asks the source for 8092.
        val left = byteCount - buffer.size

        // True only if this single read supplied every missing byte; a short read returns false
        // but keeps what arrived.
        return super.read(buffer, left) == left
    }

    // returns the index of the first verified occurrence of marker, if any, otherwise -1
    private fun indexOfMarker(bytes: ByteString): Long {
        var index = -1L

        // search for the first byte of the marker until the whole marker matches at that position
        do {
            // Starting at index + 1 steps past a rejected candidate; the first pass searches from
            // 0.
            index = buffer.indexOf(bytes[0], index + 1)
        } while (index != -1L && (!ensureBytes(index + bytes.size) || !buffer.rangeEquals(index, bytes)))

        return index
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        // fill up the buffer so we can inspect data efficiently
        ensureBytes(byteCount)

        // nothing could be read from the underlying source
        if (buffer.size == 0L) {
            // A zero-byte request reports 0; any other request on an empty source reports end of
            // stream.
            return when (byteCount) {
                0L -> 0
                else -> -1
            }
        }

        var read = 0L

        // find the next marker, which is next GCE block
        while (true) {
            val index = indexOfMarker(GRAPHIC_CONTROL_MARKER)

            if (index == -1L) {
                break
            }

            // read everything up to and including marker
            read += readOrZero(sink, 4 + index)

            // the rest of the block: <packed fields> <delay 2B, least significant first> <transparent color index> <block terminator>
            if (!ensureBytes(5)) {
                // With fewer than 5 bytes after the marker, the block is not rewritten and the
                // search continues.
                continue
            }

            // Offsets are relative to the packed-fields byte now at the buffer head: delay at
            // 1..2, terminator at 4.
            val terminator = buffer.get(4)
            val durationMost = buffer.get(2)
            val durationLeast = buffer.get(1)
            // Little-endian delay: least 0x01 and most 0x00 give 1; least 0x00 and most 0x01 give
            // 256.
            val duration = (durationMost.toUByte().toInt() shl 8) or durationLeast.toUByte().toInt()

            // Only delays 0 and 1 are replaced, and only when a zero terminator confirms the block
            // layout.
            if (terminator == 0x00.toByte() && duration < 2) {
                sink.writeByte(buffer.get(0).toInt()) // packed fields, unchanged
                sink.writeByte(10) // delay (least significant byte)
                sink.writeByte(0) // delay (most significant byte)

                // packed fields and delay were written above, drop the originals
                buffer.skip(3)
            }
        }

        // if some bytes remaining, read them and add to total
        if (read < byteCount) {
            // Passes on bytes after the last marker, up to the requested count.
            read += readOrZero(sink, byteCount - read)
        }

        // Reports end of stream when nothing was moved to the sink.
        return if (read == 0L) -1 else read
    }
}
