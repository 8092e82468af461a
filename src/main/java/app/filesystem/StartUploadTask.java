package app.filesystem;

import android.content.Context;

import app.filesystem3.ListItem;

import kotlin.coroutines.Continuation;

public interface StartUploadTask {
   /**
    * Takes one ListItem along with the Context it needs.
    */
   Object startUpload(Context context, ListItem listItem, Continuation $completion);
}
