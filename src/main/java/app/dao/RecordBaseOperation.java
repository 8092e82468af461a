package app.dao;

import app.filesystem3.DriveId;

import kotlin.coroutines.Continuation;

/**
 * Entry point taking any DriveId; subclasses may narrow the accepted kind.
 */
public abstract class RecordBaseOperation extends WorkOperation {

    public abstract Object invoke(DriveId driveId, Continuation continuation);
}
