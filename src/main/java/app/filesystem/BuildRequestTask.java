package app.filesystem;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BuildRequestTask {
   /**
    * Takes a Context and a raw List, so element types are not checked.
    */
   Object buildRequest(Context context, List items, Continuation $completion);
}
