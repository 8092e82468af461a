package app.filesystem;

import android.content.Context;

import app.event.FileOperationMethod;
import app.filesystem3.FileEntryState;

import kotlin.coroutines.Continuation;

import qd.p_2;

public interface EnqueueTask {
   /**
    * Takes a load state, an operation method and a block, in that order.
    */
   Object enqueue(Context context, FileEntryState.LoadState loadState, FileOperationMethod fileOperationMethod, p_2 block, Continuation $completion);
}
