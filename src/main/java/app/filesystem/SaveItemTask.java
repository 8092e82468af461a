package app.filesystem;

import app.filesystem3.DriveId;

import kotlin.coroutines.Continuation;

public interface SaveItemTask {
   /**
    * Takes a single DriveId, and no Context is required for this call.
    */
   Object save(DriveId driveId, Continuation $completion);
}
