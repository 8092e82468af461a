package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface ConfigureAccountTask {
   /**
    * Three Strings and a flag are positional, so mixing up their order goes unchecked.
    */
   Object configure(Context context, String first, String second, boolean flag, String third, Continuation $completion);
}
