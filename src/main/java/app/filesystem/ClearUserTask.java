package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface ClearUserTask {
   /**
    * Takes a Context plus one String value that the implementation interprets.
    */
   Object clearUser(Context context, String value, Continuation $completion);
}
