package app.account2;

import android.content.Context;

import app.filesystem3.Dag2;
import app.filesystem3.RecordEntity;

import kotlin.coroutines.Continuation;

/**
 * Suspending store calls: each returns a result or suspends and resumes through the continuation.
 * Calls taking a Context need one from the caller.
 */
public interface RemoteWorkStore {
    Object callback(Context context, RecordEntity.RecordType recordType, Continuation continuation);

    Object deduct(Dag2.VersionedDag.VolumeDag volumeDag, byte[] data, Continuation continuation);

    Object fork(String id, Continuation continuation);

    Object forkNode(Context context, long id, Continuation continuation);

    Object load(long id, Continuation continuation);

    Object loadImproved(String id, Continuation continuation);

    Object loaded(Continuation continuation);

    Object migrate(Context context, String id, Continuation continuation);

    Object match(Continuation continuation);

    Object prepare(Context context, Continuation continuation);

    Object reset(Continuation continuation);
}
