package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface SaveNameTask {
   /**
    * Takes a Context plus one String value that the implementation interprets.
    */
   Object saveName(Context context, String value, Continuation $completion);
}
