package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface RemoveTask {
   /**
    * Takes a Context plus one String value that the implementation interprets.
    */
   Object remove(Context context, String value, Continuation $completion);
}
