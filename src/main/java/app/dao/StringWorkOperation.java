package app.dao;

import kotlin.coroutines.Continuation;

/**
 * Adds a String-taking invoke to the WorkOperation type; callers pass the value as is.
 */
public abstract class StringWorkOperation extends WorkOperation {

    public abstract Object invoke(String value, Continuation continuation);
}
