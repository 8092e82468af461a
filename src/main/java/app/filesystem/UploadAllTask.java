package app.filesystem;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface UploadAllTask {
   /**
    * Takes a Context and a raw List, so element types are not checked.
    */
   Object uploadAll(Context context, List items, Continuation $completion);
}
