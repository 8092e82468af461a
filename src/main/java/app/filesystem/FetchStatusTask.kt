/*
 * Declares a fetch that may return no account entity, and an update that takes a refresh flag and
 * always returns one.
 */
package app.filesystem

import app.filesystem3.AccountEntity

interface FetchStatusTask {
   suspend fun fetch(): AccountEntity?

   suspend fun update(refresh: Boolean): AccountEntity
}
