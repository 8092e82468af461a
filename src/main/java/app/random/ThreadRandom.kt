/*
 * Gives BaseRandom the Random that holder.get() returns on each call.
 */
package app.random

import java.util.Random

internal class ThreadRandom : BaseRandom() {
    private val holder = RandomHolder()

    override fun currentRandom(): Random = holder.get()
}
