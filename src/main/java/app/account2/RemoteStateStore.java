package app.account2;

import app.filesystem3.PelriLorEntry;

import kotlin.coroutines.Continuation;

/**
 * Suspending state calls; connected and paused are set separately, and save stores one backup
 * entry.
 */
public interface RemoteStateStore {

    Object clear(Continuation continuation);

    Object getState(Continuation continuation);

    Object load(Continuation continuation);

    Object save(PelriLorEntry pelriLorEntry, Continuation continuation);

    Object setConnected(boolean connected, Continuation continuation);

    Object setPaused(boolean paused, Continuation continuation);
}
