/*
 * Holds a debug switch that is fixed to false at class load, plus four empty per-thread slots that
 * the static initializer creates.
 */
package time.clock;

public abstract class DebugFlags {
   public static final boolean debugEnabled;
   public static final ThreadLocal[] threadLocals;

   public static final boolean isDebugEnabled() {
      return debugEnabled;
   }

   static {
      debugEnabled = false;
      int size = 4;
      ThreadLocal[] locals = new ThreadLocal[size];

      for (int i = 0; i < size; ++i) {
         locals[i] = new ThreadLocal<>();
      }

      threadLocals = locals;
   }
}
