package app.work;

import android.content.Context;

import app.filesystem3.FileSystemLocator;

import kotlin.coroutines.Continuation;

public interface MetadataUpdater {
    /**
     * The entry is identified by a FileSystemLocator; the call can suspend through the
     * continuation.
     */
    Object updateMetadata(Context context, FileSystemLocator localMediaFileSystemEntryId, Continuation continuation);
}
