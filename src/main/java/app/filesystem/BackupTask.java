package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface BackupTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object backup(Context context, Continuation $completion);
}
