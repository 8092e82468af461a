package app.filesystem;

import android.content.Context;

import app.event.FileOperationMethod;

import java.util.UUID;

import kotlin.coroutines.Continuation;

import qd.p_2;

public interface CreateSessionTask {
   /**
    * The UUID is supplied by the caller, and the two Strings are positional.
    */
   Object createSession(Context context, String first, String second, FileOperationMethod fileOperationMethod, p_2 block, UUID uuid, Continuation $completion);
}
