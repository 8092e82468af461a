package app.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Adds whole-list processing on top of the single and batch calls.
 */
public abstract class ListWorkOperation extends BaseWorkOperation {

    public abstract Object performList(List list, Continuation continuation);
}
