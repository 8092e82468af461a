package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface DownloadFileTask {
   /**
    * The two String arguments are positional, so swapping first and second goes unchecked.
    */
   Object download(Context context, String first, String second, Continuation $completion);
}
