package app.filesystem;

import kotlin.coroutines.Continuation;

public interface RenameItemTask {
   /**
    * Takes a single String value, and the Continuation always comes last.
    */
   Object rename(String value, Continuation $completion);
}
