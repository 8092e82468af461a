/*
 * Stores the set's elements as the keys of a BackingMap and hands membership, size, iteration and
 * removal to that map. The bulk mutators call checkIsMutable before the AbstractMutableSet loop
 * runs, so a frozen map rejects them up front. toReadOnly freezes the map through build and
 * returns the shared EMPTY instance when nothing was added.
 */
package app.collect

import java.io.Serializable

/**
 * A [MutableSet] whose elements are stored as the keys of a [BackingMap].
 */
internal class MapBackedSet<E> constructor(
    private val backing: BackingMap<E, E?>
) : AbstractMutableSet<E>(),
    Serializable {
    constructor() : this(BackingMap())

    override fun add(element: E): Boolean {
        return backing.addKey(element) >= 0
    }

    override fun addAll(elements: Collection<E>): Boolean {
        // Checking here makes a frozen map fail even when elements is empty, because the inherited
        // loop would then never reach add.
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    override val size: Int
        get() = backing.size

    fun toReadOnly(): Set<E> {
        backing.build()
        // An empty result becomes the shared EMPTY set, so this instance is returned only while it
        // holds elements.
        return if (size > 0) this else EMPTY as Set<E>
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E): Boolean {
        return backing.containsKey(element)
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        return backing.keysIterator()
    }

    override fun remove(element: E): Boolean {
        return backing.removeKey(element)
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    companion object {
        val EMPTY: MapBackedSet<*> = MapBackedSet<Any?>(BackingMap.empty())
    }
}
