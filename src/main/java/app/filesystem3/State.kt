/*
 * Encodes states as nested sealed classes, so an is Loaded check matches Queued and all four Ready
 * objects, while Paused is only Pending.
 */
package app.filesystem3

sealed class State {
    sealed class Active : State() {

        sealed class Loaded : Active() {
            sealed class Ready : Loaded() {
                object Idle : Ready()
                object Busy : Ready()
                object Failed : Ready()
                object Cancelled : Ready()
            }

            object Queued : Loaded()
        }

        sealed class Pending : Active() {
            object Paused : Pending()
        }
    }
}
