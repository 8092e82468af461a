package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface FolderCreator {
    /**
     * Takes the content path as a String. The call can suspend and resume through the
     * continuation.
     */
    Object createFolder(Context context, String contentPath, Continuation continuation);
}
