package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface LoginTask {
   /**
    * Takes a Context plus one String value that the implementation interprets.
    */
   Object login(Context context, String value, Continuation $completion);
}
