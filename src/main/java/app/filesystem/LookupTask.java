package app.filesystem;

import kotlin.coroutines.Continuation;

public interface LookupTask {
   /**
    * Takes a single String value, and the Continuation always comes last.
    */
   Object lookup(String value, Continuation $completion);
}
