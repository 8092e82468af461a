package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ParseTokenTask {
   /**
    * Takes a single String value, and the Continuation always comes last.
    */
   Object parseToken(String value, Continuation $completion);
}
