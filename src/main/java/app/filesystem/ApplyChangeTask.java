package app.filesystem;

import app.filesystem3.FileSorting;

import kotlin.coroutines.Continuation;

public interface ApplyChangeTask {
   /**
    * Receives one FileSorting.SortingRule, and the Continuation always comes last.
    */
   Object apply(FileSorting.SortingRule sortingRule, Continuation $completion);
}
