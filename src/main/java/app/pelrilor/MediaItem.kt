/*
 * Contract shared by image and video items: content URI, capture time, name, size, location lookup
 * and a type label.
 */
package app.pelrilor

import android.content.Context
import android.net.Uri
import kotlin.time.Duration

interface MediaItem {
    val contentUri: Uri
    val dateTaken: Duration
    val displayName: String
    val sizeInBytes: Long

    suspend fun getLocation(context: Context): DoubleArray?
    fun getMediaType(): String
}
