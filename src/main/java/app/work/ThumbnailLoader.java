package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface ThumbnailLoader {
    /**
     * The Continuation is resumed with the result if loadThumbnails suspends.
     */
    Object loadThumbnails(Context context, Continuation continuation);
}
