/*
 * Measures elapsed time as offsets of System.nanoTime from a start value captured at class load.
 * Readings are then turned into marks, differences or elapsed durations through the monotonic mark
 * and duration helpers.
 */
package time.clock;

public final class MonotonicTimeSource implements WithComparableMarks {
   public static final MonotonicTimeSource INSTANCE = new MonotonicTimeSource();
   public static final long startNanos = System.nanoTime();

   @Override
   public TimeMark markNow() {
      return WithComparableMarks.Monotonic.Mark.markAt(getMonotonicNanos());
   }

   public final long differenceBetween(long first, long second) {
      return DurationMath.between(first, second, DurationUnit.NANOSECONDS);
   }

   public final long elapsedFrom(long reading) {
      return DurationMath.elapsed(nanosSinceStart(), reading, DurationUnit.NANOSECONDS);
   }

   public long getMonotonicNanos() {
      return WithComparableMarks.Monotonic.Mark.toReading(nanosSinceStart());
   }

   public final long nanosSinceStart() {
      // Only differences between readings are meaningful, because the zero point is just the
      // class-load nanoTime value.
      return System.nanoTime() - startNanos;
   }

   @Override
   public String toString() {
      return "TimeSource(System.nanoTime())";
   }
}
