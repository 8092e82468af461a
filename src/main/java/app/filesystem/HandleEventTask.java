package app.filesystem;

import app.filesystem3.ViewModeSettings;

import kotlin.coroutines.Continuation;

public interface HandleEventTask {
   /**
    * Receives one ViewModeSettings.ViewMode, and the Continuation always comes last.
    */
   Object handle(ViewModeSettings.ViewMode viewMode, Continuation $completion);
}
