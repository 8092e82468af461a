package time.stamp;

import kotlin.coroutines.Continuation;

/**
 * Each method takes a Continuation and returns an untyped Object result.
 */
public interface TimestampProvider {

    Object timestampSeconds(Continuation continuation);

    Object timestampMillis(Continuation continuation);
}
