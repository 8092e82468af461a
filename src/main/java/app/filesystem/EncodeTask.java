package app.filesystem;

import kotlin.coroutines.Continuation;

public interface EncodeTask {
   /**
    * Takes a single String value, and the Continuation always comes last.
    */
   Object encode(String value, Continuation $completion);
}
