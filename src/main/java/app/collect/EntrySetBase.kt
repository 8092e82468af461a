/*
 * Sends the set's contains and remove calls for map entries to subclass hooks. Both overrides are
 * final, so subclasses change behavior only through containsEntryImpl and removeEntryImpl.
 */
package app.collect

import app.collections.AbstractSetBase
import kotlin.collections.Map.Entry

abstract class EntrySetBase : AbstractSetBase<Entry<Any?, Any?>>() {
    abstract fun containsEntryImpl(element: Entry<Any?, Any?>): Boolean

    abstract fun removeEntryImpl(element: Entry<Any?, Any?>): Boolean

    fun containsEntry(element: Entry<Any?, Any?>): Boolean {
        return containsEntryImpl(element)
    }

    final override fun contains(element: Entry<Any?, Any?>): Boolean {
        return containsEntry(element)
    }

    final override fun remove(element: Entry<Any?, Any?>): Boolean {
        return removeEntryImpl(element)
    }
}
