package app.work;

import android.content.Context;

import app.filesystem3.FileSystemLocator;

import kotlin.coroutines.Continuation;

public interface ShareUpdater {
    /**
     * The entry is identified by a FileSystemLocator. This returns a result or a suspension
     * marker.
     */
    Object updateShare(Context context, FileSystemLocator localMediaFileSystemEntryId, Continuation continuation);
}
