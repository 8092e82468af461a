package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface ApplySettingsTask {
   /**
    * The flag and the String are positional, and the Continuation always comes last.
    */
   Object applySettings(Context context, boolean flag, String value, Continuation $completion);
}
