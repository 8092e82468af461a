/*
 * Holds a suspending GroupedProcessor provider for subclasses to call.
 */
package app.data2

import app.dao.GroupedProcessor

abstract class IdDaoHolder(
    val idDao: suspend () -> GroupedProcessor
)
