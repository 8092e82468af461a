package app.filesystem;

import android.content.Context;

import app.filesystem3.ListItem;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface StartTransferTask {
   /**
    * Takes one ListItem alongside a raw List whose element type is unchecked.
    */
   Object transfer(Context context, ListItem listItem, List items, Continuation $completion);
}
