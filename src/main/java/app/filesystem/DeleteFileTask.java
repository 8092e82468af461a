package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface DeleteFileTask {
   /**
    * Takes a Context plus one String value that the implementation interprets.
    */
   Object delete(Context context, String value, Continuation $completion);
}
