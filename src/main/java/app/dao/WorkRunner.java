package app.dao;

import app.filesystem3.SingleInstanceEntity;

import kotlin.coroutines.Continuation;

public interface WorkRunner {

    /**
     * Suspending call: the result is either returned directly or delivered later through the
     * continuation.
     */
    Object process(SingleInstanceEntity singleWork, Continuation continuation);
}
