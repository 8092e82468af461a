package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface CreateFolderTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object create(Context context, Continuation $completion);
}
