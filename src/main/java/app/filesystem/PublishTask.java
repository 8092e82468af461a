package app.filesystem;

import kotlin.coroutines.Continuation;

import qd.l_2;

public interface PublishTask {
   /**
    * block is passed through untouched, and the implementation decides when to run it.
    */
   Object publish(l_2 block, Continuation $completion);
}
