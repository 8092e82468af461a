package app.work;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BatchUploader {
    /**
     * Takes a list of local media content URIs. The call can suspend and resume later.
     */
    Object uploadBatch(Context context, List localMediaContentUris, Continuation continuation);
}
