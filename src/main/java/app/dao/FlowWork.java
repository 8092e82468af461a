/*
 * Another abstract WorkRunner base that declares the same Flow accessor as FlowSource.
 */
package app.dao;

public abstract class FlowWork implements WorkRunner {

    public abstract kotlinx.coroutines.flow.Flow<?> getFlow();
}
