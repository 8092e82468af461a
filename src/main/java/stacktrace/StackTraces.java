/*
 * Shares a single zero-length StackTraceElement array through a constant and its getter, so
 * callers reuse one instance.
 */
package stacktrace;

public abstract class StackTraces {

    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public static final StackTraceElement[] getEMPTY_STACK_TRACE() {
        return EMPTY_STACK_TRACE;
    }
}
