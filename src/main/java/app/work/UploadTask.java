package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface UploadTask {
    /**
     * The Object return is either the result or a suspension marker for the continuation.
     */
    Object runUpload(Context context, Continuation continuation);
}
