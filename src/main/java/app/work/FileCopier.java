package app.work;

import android.content.Context;

import app.filesystem3.EntryRoot;

import kotlin.coroutines.Continuation;

public interface FileCopier {
    /**
     * The Continuation is resumed once copyFile completes if the call suspends.
     */
    Object copyFile(Context context, String sourcePath, EntryRoot entryRoot, Continuation continuation);
}
