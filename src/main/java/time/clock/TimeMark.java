/*
 * Point in time that reports nanoseconds elapsed since it was taken.
 */
package time.clock;

public interface TimeMark {
   long elapsedNanos();
}
