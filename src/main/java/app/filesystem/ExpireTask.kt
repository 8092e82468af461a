/*
 * One suspend call with no input answering a PelriLorEntry or null.
 */
package app.filesystem

import app.filesystem3.PelriLorEntry

interface ExpireTask {
   /**
    * Takes no arguments.
    */
   suspend fun expire(): PelriLorEntry?
}
