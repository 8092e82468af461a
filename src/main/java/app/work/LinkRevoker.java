package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface LinkRevoker {
    /**
     * The Continuation is resumed with the outcome if revokeLink suspends.
     */
    Object revokeLink(Context context, Continuation continuation);
}
