/*
 * Declares a one-method contract that supplies a single boolean value when asked.
 */
package app.flags;

public interface FlagSource {
   boolean getValue();
}
