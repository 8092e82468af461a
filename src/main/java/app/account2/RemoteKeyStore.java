package app.account2;

import android.content.Context;

import app.filesystem3.Dag2;

import kotlin.coroutines.Continuation;

/**
 * load takes two separate byte arrays besides the trash dag.
 */
public interface RemoteKeyStore {
    Object delete(Continuation continuation);

    Object load(Dag2.TrashDag trashDag, byte[] first, byte[] second, Continuation continuation);

    Object save(Context context, Continuation continuation);
}
