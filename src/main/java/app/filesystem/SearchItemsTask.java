package app.filesystem;

import kotlin.coroutines.Continuation;

public interface SearchItemsTask {
   /**
    * Takes a single String value, and the Continuation always comes last.
    */
   Object search(String value, Continuation $completion);
}
