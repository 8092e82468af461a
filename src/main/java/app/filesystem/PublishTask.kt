/*
 * Declares a publish that takes a function mapping UserSettings to UserSettings and answers a
 * Boolean.
 */
package app.filesystem

import app.filesystem3.UserSettings

interface PublishTask {
   suspend fun publish(update: (UserSettings) -> UserSettings): Boolean
}
