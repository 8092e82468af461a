package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface MigrateTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object migrate(Context context, Continuation $completion);
}
