package app.dao;

import kotlin.coroutines.Continuation;

/**
 * Same shape as StringWorkOperation, under a separate type.
 */
public abstract class StringWorkBase extends WorkOperation {

    public abstract Object invoke(String value, Continuation continuation);
}
