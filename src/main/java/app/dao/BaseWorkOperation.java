package app.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Work on one item or a whole list; both calls suspend.
 */
public abstract class BaseWorkOperation {

    public abstract Object performWork(Object item, Continuation continuation);

    public abstract Object performBatch(List list, Continuation continuation);
}
