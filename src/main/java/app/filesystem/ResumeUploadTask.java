package app.filesystem;

import app.filesystem3.ListItem;

import kotlin.coroutines.Continuation;

public interface ResumeUploadTask {
   /**
    * Takes one ListItem, and no Context is required for this call.
    */
   Object resume(ListItem listItem, Continuation $completion);
}
