package app.filesystem;

import kotlin.coroutines.Continuation;

public interface FetchStatusTask {
   /**
    * fetch has no input, while update adds a caller-chosen force flag.
    */
   Object fetch(Continuation $completion);

   Object update(boolean force, Continuation $completion);
}
