package app.filesystem;

import java.util.Set;

import kotlin.coroutines.Continuation;

public interface FilterTask {
   /**
    * values is a raw Set, so its element type is not checked.
    */
   Object filter(Set values, Continuation $completion);
}
