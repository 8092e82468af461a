/*
 * Abstract WorkRunner base whose subclasses supply a Kotlin coroutine Flow of unspecified element
 * type.
 */
package app.dao;

public abstract class FlowSource implements WorkRunner {

    public abstract kotlinx.coroutines.flow.Flow<?> getFlow();
}
