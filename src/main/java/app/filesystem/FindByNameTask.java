package app.filesystem;

import kotlin.coroutines.Continuation;

public interface FindByNameTask {
   /**
    * Takes a single String value, and the Continuation always comes last.
    */
   Object findByName(String value, Continuation $completion);
}
