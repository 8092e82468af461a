/*
 * Builds 256-pixel JPEG thumbnails for file records and optionally uploads one as a block linked
 * to its record. createThumbnails loads the items for the given IDs, then createAndStoreThumbnail
 * picks a decoder by file type. Image, video and PDF decoders each return a scaled bitmap with a
 * release action, and the JPEG is written to a cache URI. The resulting entries are registered
 * through the thumbnail source. createThumbnailForRecord runs that for one ID and, if the stored
 * entry has no content ID yet, uploads the JPEG and records the returned content ID. Stream and
 * descriptor openers are passed in, so callers choose how URIs are opened.
 */
package app.account2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.block.repository.BlockRepositoryImpl
import app.filesystem2.FileCache
import app.filesystem3.BlockRef
import app.filesystem3.EntryContext
import app.filesystem3.Item
import app.filetype.FileType
import app.filetype.toFileType
import app.result.OperationResult
import app.storage.FileSystemStore
import app.filesystem.instance
import app.storage.KeyProvider
import app.storage.ThumbnailSource
import app.sync2.MutableRecordSource
import com.cyrelor.android.modules.logger.di.Log
import java.io.InputStream
import java.io.OutputStream
import java.time.Clock
import java.time.OffsetDateTime
import time.stamp.IsoDateTime

/**
 * Each dependency is a suspend provider that is called at every point of use, so one method may
 * call a provider more than once.
 */
class ThumbnailGenerator(
    private val clock: Clock = IsoDateTime.clock(),
    private val blockRepository: suspend () -> BlockRepositoryImpl,
    private val fileSystemEntryLocalDataSource: suspend () -> FileSystemStore,
    private val mutableRecordRepository: suspend () -> MutableRecordSource,
    private val readKeyLocalDataSource: suspend () -> KeyProvider,
    private val thumbnailLocalDataSource: suspend () -> ThumbnailSource
) : RemoteFileStore {
    
    companion object {
        /**
         * The longer side becomes 256 and the other keeps the aspect ratio, truncated to an int.
         * For example, 1024x512 gives ratio 2 and 256x128, and 600x800 gives ratio 0.75 and
         * 192x256. A square image takes the else branch and becomes 256x256.
         */
        private fun scaleBitmap(bitmap: Bitmap): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            val ratio = width.toFloat() / height.toFloat()
            
            val newWidth: Int
            val newHeight: Int
            
            if (ratio > 1) {
                // Landscape
                newWidth = 256
                newHeight = (newWidth / ratio).toInt()
            } else {
                // Portrait or Square
                newHeight = 256
                newWidth = (newHeight * ratio).toInt()
            }
            
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        }
    }

    /**
     * Binds the three openers to the context's ContentResolver and turns a null result from the
     * resolver into an IllegalStateException.
     */
    override suspend fun generateThumbnails(
        context: Context,
        mutableRecordIds: List<String>,
    ): Map<String, EntryContext> = createThumbnails(
        context = context,
        mutableRecordIds = mutableRecordIds,
        inputStreamOpener = { uri ->
            context.contentResolver.openInputStream(uri)
                ?: throw IllegalStateException("Failed to open input stream to generate thumbnail.")
        },
        outputStreamOpener = { uri ->
            context.contentResolver.openOutputStream(uri)
                ?: throw IllegalStateException("Failed to open output stream to generate thumbnail.")
        },
        descriptorOpener = { uri ->
            context.contentResolver.openFileDescriptor(uri, "r")
                ?: throw IllegalStateException("Failed to open file descriptor to generate thumbnail.")
        }
    )

    /**
     * Same resolver-backed openers as generateThumbnails, for a single record. It returns nothing
     * because the result is handled inside createThumbnailForRecord.
     */
    override suspend fun generateThumbnail(
        context: Context,
        mutableRecordId: String,
    ) = createThumbnailForRecord(
        context = context,
        mutableRecordId = mutableRecordId,
        inputStreamOpener = { uri ->
            context.contentResolver.openInputStream(uri)
                ?: throw IllegalStateException("Failed to open input stream to generate thumbnail.")
        },
        outputStreamOpener = { uri ->
            context.contentResolver.openOutputStream(uri)
                ?: throw IllegalStateException("Failed to open output stream to generate thumbnail.")
        },
        descriptorOpener = { uri ->
            context.contentResolver.openFileDescriptor(uri, "r")
                ?: throw IllegalStateException("Failed to open file descriptor to generate thumbnail.")
        }
    )

    private fun recycleDecodedBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Pairs the bitmap to encode with the cleanup that frees what produced it. Callers must call
     * release once they have written the bitmap.
     */
    private data class Releasable(
        val bitmap: Bitmap,
        val release: () -> Unit
    )

    private fun recyclePdfPageBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    private fun releaseVideoFrame(bitmap: Bitmap, retriever: MediaMetadataRetriever) {
        bitmap.recycle()
        retriever.release()
    }

    /**
     * A retriever that yields a frame stays open until the returned release runs. It is released
     * at once if no frame is found or any step throws, and then null is returned.
     */
    private fun extractVideoFrame(context: Context, videoUri: Uri): Releasable? {
        val retriever = MediaMetadataRetriever()
        return runCatching {
            retriever.setDataSource(context, videoUri)
            
            // Asks for the sync frame closest to time 0, which in practice is usually the first
            // keyframe.
            val frame = retriever.getFrameAtTime(
                0,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            ) ?: run {
                retriever.release()
                return null
            }
            
            val scaledBitmap = scaleBitmap(frame)
            Releasable(scaledBitmap) {
                releaseVideoFrame(scaledBitmap, retriever)
            }
        }.onFailure {
            retriever.release()
            Log.e("[FILE_OPERATION] Error during video thumbnail generation.", it)
        }.getOrNull()
    }

    /**
     * Decodes twice: first only the bounds, then a subsampled bitmap. This keeps a large image
     * from being fully loaded before it is scaled.
     */
    private fun decodeImageThumbnail(
        inputStreamOpener: (Uri) -> InputStream,
        imageUri: Uri
    ): Releasable? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        
        inputStreamOpener(imageUri).use { input ->
            BitmapFactory.decodeStream(input, null, options)
        }
        
        // Takes the larger of the two 256-pixel divisions. For example, 1024x768 gives max(4, 3) =
        // 4, which decodes about 256x192. For images under 256 pixels the result is 0, which
        // BitmapFactory treats as 1.
        val sampleSize = (options.outWidth / 256).coerceAtLeast(options.outHeight / 256)
        
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        
        // The stream is reopened because the bounds pass already used up the first one. A null
        // decode, such as for an unsupported format, makes the whole thumbnail null.
        val sampledBitmap = inputStreamOpener(imageUri).use { input ->
            BitmapFactory.decodeStream(input, null, options)
        } ?: return null
        
        val scaledBitmap = scaleBitmap(sampledBitmap)
        return Releasable(scaledBitmap) {
            recycleDecodedBitmap(sampledBitmap)
        }
    }

    private fun renderPdfThumbnail(
        descriptorOpener: (Uri) -> ParcelFileDescriptor,
        pdfUri: Uri
    ): Releasable? {
        // Any failure while opening the descriptor, the renderer or page 0 is logged and gives
        // null. The use blocks close the page, renderer and descriptor before returning, and only
        // the bitmaps outlive them.
        return runCatching {
            descriptorOpener(pdfUri).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    renderer.openPage(0)?.use { page ->
                        val bitmap = Bitmap.createBitmap(
                            page.width,
                            page.height,
                            Bitmap.Config.ARGB_8888
                        )
                        // Paints the page white before rendering, so areas the page leaves empty
                        // come out white rather than transparent in the JPEG.
                        val canvas = Canvas(bitmap)
                        canvas.drawColor(android.graphics.Color.WHITE)
                        canvas.drawBitmap(bitmap, 0f, 0f, null)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        val scaledBitmap = scaleBitmap(bitmap)
                        Releasable(scaledBitmap) { recyclePdfPageBitmap(bitmap) }
                    }
                }
            }
        }.onFailure {
            Log.e("[FILE_OPERATION] Error during PDF thumbnail generation.", it)
        }.getOrNull()
    }

    /**
     * Returns null when the item has no path or its type has no decoder (audio and other). This
     * lets the caller skip it without stopping the batch.
     */
    private suspend fun createAndStoreThumbnail(
        item: Item.FileItem,
        context: Context,
        inputStreamOpener: (Uri) -> InputStream,
        outputStreamOpener: (Uri) -> OutputStream,
        descriptorOpener: (Uri) -> ParcelFileDescriptor
    ): EntryContext? {
        val sourceUri = Uri.parse(item.path ?: return null)
        
        val bitmapHolder = when (item.name.toFileType()) {
            is FileType.Image -> decodeImageThumbnail(inputStreamOpener, sourceUri)
            is FileType.Video -> extractVideoFrame(context, sourceUri)
            is FileType.Audio -> null
            is FileType.Pdf -> renderPdfThumbnail(descriptorOpener, sourceUri)
            is FileType.Other -> null
        } ?: return null
        
        val scaledBitmap = bitmapHolder.bitmap
        // The thumbnail goes into a folder named after the item's remote ID, with the fixed name
        // thumbnail.jpg.
        val thumbnailUri = FileCache.DownloadFolder.instance.prepareFileUri(
            context = context,
            folder = item.remoteId,
            name = "thumbnail.jpg"
        )
        // The finally block frees the decoder's bitmaps even if opening or writing the output
        // throws. The exception still propagates to the caller.
        try {
            outputStreamOpener(thumbnailUri).use { output ->
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)
            }
        } finally {
            bitmapHolder.release()
        }
        
        val now = OffsetDateTime.now(clock)
        
        // The ID is 0 here. createThumbnails swaps in the ID from loadIdMap through withId, and
        // contentId stays null until an upload sets it.
        return EntryContext(
            thumbnailId = 0L,
            remoteId = item.remoteId,
            lastUpdateDateTime = now,
            contentId = null,
            path = thumbnailUri.toString()
        )
    }

    private suspend fun uploadThumbnailRemotely(
        inputStreamOpener: (Uri) -> InputStream,
        item: EntryContext
    ): String? {
        Log.i("[FILE_OPERATION] Uploading thumbnail remotely for mutable record ID: ${item.remoteId}")
        
        // The file record must have a volume record ID; a null one throws here before any upload.
        val fileRecord = mutableRecordRepository().getFileRecord(item.remoteId)
        val volumeRecord = mutableRecordRepository().getVolumeRecord(fileRecord.volumeMutableRecordId!!)
        
        val thumbnailUri = Uri.parse(item.path)
        val fileContent: ByteArray = inputStreamOpener(thumbnailUri).use { input ->
            input.readBytes()
        }
        
        // Reads the whole JPEG into memory and sends it with the file record's blockKey as iv and
        // the volume's dedupKey as key. Any non-success result returns null and leaves the record
        // unchanged.
        val uploadResult = blockRepository().updateBlock(
            iv = fileRecord.blockKey,
            data = fileContent,
            key = volumeRecord.dedupKey
        )
        
        if (uploadResult !is OperationResult.Success<*>) {
            return null
        }
        
        mutableRecordRepository().updateMutableRecord(
            run {
                // Fetches the record again just before the update. The copy moves the current
                // contentIdHash into previousContentIdHash and sets the new thumbnail content ID.
                val currentRecord = mutableRecordRepository().getFileRecord(item.remoteId)
                
                currentRecord.copy(
                    contentIdHash = currentRecord.contentIdHash,
                    previousContentIdHash = currentRecord.contentIdHash,
                    thumbnailContentId = (uploadResult.value as BlockRef.NotVolume).contentId
                )
            },
            readKeyLocalDataSource().readKey()
        )
        
        Log.i("[FILE_OPERATION] Completed uploading thumbnail remotely for mutable record ID: ${item.remoteId}")
        return (uploadResult.value as BlockRef.NotVolume).contentId
    }

    /**
     * Returns an empty map when no IDs are given, when nothing is found, or when no file item gets
     * a thumbnail. Non-file items are filtered out, and items whose thumbnail fails are skipped.
     */
    suspend fun createThumbnails(
        context: Context,
        mutableRecordIds: List<String>,
        inputStreamOpener: (Uri) -> InputStream,
        outputStreamOpener: (Uri) -> OutputStream,
        descriptorOpener: (Uri) -> ParcelFileDescriptor
    ): Map<String, EntryContext> {
        if (mutableRecordIds.isEmpty()) {
            return emptyMap()
        }
        
        val items = fileSystemEntryLocalDataSource().getItemsByMutableRecordIds(mutableRecordIds)
        if (items.isEmpty()) {
            return emptyMap()
        }
        
        val files = items.filterIsInstance<Item.FileItem>()
        
        val thumbnails = mutableListOf<EntryContext>()
        for (item in files) {
            val thumbnail = createAndStoreThumbnail(
                item = item,
                context = context,
                inputStreamOpener = inputStreamOpener,
                outputStreamOpener = outputStreamOpener,
                descriptorOpener = descriptorOpener
            )
            if (thumbnail != null) {
                thumbnails.add(thumbnail)
            }
        }
        
        if (thumbnails.isEmpty()) {
            return emptyMap()
        }
        
        // loadIdMap maps remote IDs to IDs. Each ID is attached to the last thumbnail with that
        // remote ID, so if a remote ID appears twice, the later entry wins.
        val saved = thumbnailLocalDataSource().loadIdMap(thumbnails).mapValues { (remoteId, id) -> thumbnails.last { it.remoteId == remoteId }.withId(id) }
        
        return saved
    }

    suspend fun createThumbnailForRecord(
        context: Context,
        inputStreamOpener: (Uri) -> InputStream,
        mutableRecordId: String,
        outputStreamOpener: (Uri) -> OutputStream,
        descriptorOpener: (Uri) -> ParcelFileDescriptor
    ) {
        Log.i("[FILE_OPERATION] Creating thumbnail for mutable record ID: $mutableRecordId")
        
        val results = createThumbnails(
            context = context,
            mutableRecordIds = listOf(mutableRecordId),
            inputStreamOpener = inputStreamOpener,
            outputStreamOpener = outputStreamOpener,
            descriptorOpener = descriptorOpener
        )
        
        // Uses the first entry only. With a single requested ID, there is at most one entry unless
        // loadIdMap returns more.
        val thumbnailEntry = results.entries.firstOrNull() ?: return
        
        // Reloads the entry by remote ID from the thumbnail source rather than using the freshly
        // built one. Its stored contentId then decides whether an upload happens.
        val thumbnailContext = thumbnailLocalDataSource().loadThumbnail(
            thumbnailEntry.key
        ) ?: return
        
        if (thumbnailContext.contentId != null) {
            return // Already uploaded
        }
        
        val contentId = uploadThumbnailRemotely(inputStreamOpener, thumbnailContext) ?: return
        
        // Passes a copy carrying the new content ID to findIdForItem, so a later call sees
        // contentId set and skips the upload.
        thumbnailLocalDataSource().findIdForItem(
            thumbnailContext.copy(contentId = contentId)
        )
        
        Log.i("[FILE_OPERATION] Completed creating thumbnail for mutable record ID: $mutableRecordId")
    }
}
