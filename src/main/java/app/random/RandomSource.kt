package app.random

import app.platform.PlatformSupport
import java.io.Serializable

/**
 * An abstract pseudo-random number generator.
 */
public abstract class RandomSource {
    /**
     * Returns an `Int` number that has at most [bitCount] lower significant bits set and other higher bits reset.
     *
     * @param bitCount The number of lower bits to set.
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns the next random `Int` number from this random number generator.
     */
    public abstract fun nextInt(): Int

    /**
     * Returns a random `Int` number bounded by [until], taken from this random number generator.
     */
    public abstract fun nextIntUntil(
        until: Int,
    ): Int

    /**
     * Returns the next random `Long` number from this random number generator.
     */
    public abstract fun nextLong(): Long

    /**
     * Returns a random `Long` number from the specified [from] (inclusive) to [until] (exclusive) range taken from this random number generator.
     */
    public open fun nextLongRange(from: Long, until: Long): Long {
        checkRangeBounds(from, until)

        // Overflows for ranges wider than Long.MAX_VALUE: from = Long.MIN_VALUE, until =
        // Long.MAX_VALUE gives n = -1, which takes the loop below.
        val n = until - from

        return if (n > 0) {
            val nLowerBits = n.toInt()
            val nUpperBits = (n ushr 32).toInt()

            val longRand = when {
                // True only for powers of two: 8 and -8 is 8, while 12 and -12 is 4.
                n and (-n) == n -> {
                    // the range is a power of 2
                    when {
                        // Below 2^32, n = 16 takes nextBits(4), giving 0..15. The mask keeps the
                        // widened Int non-negative.
                        nLowerBits != 0 -> nextBits(floorLog2(nLowerBits)).toLong() and 0xFFFFFFFFL

                        // For n = 2^40, 8 random upper bits are joined with 32 random lower bits.
                        nUpperBits != 1 -> (nextBits(floorLog2(nUpperBits)).toLong() shl 32) + (nextInt().toLong() and 0xFFFFFFFFL)

                        else -> {
                            // nextBits(0) is always zero, thus have to treat 1 upper bits as a special case
                            nextInt().toLong() and 0xFFFFFFFFL
                        }
                    }
                }

                else -> {
                    var bits: Long
                    // An overflowing sum marks bits in the last partial block of n values.
                    // Retrying keeps the remainders unbiased.
                    do {
                        bits = nextLong() ushr 1
                        val rand = bits % n
                    } while ((bits - rand + (n - 1)) < 0L)
                    bits % n
                }
            }

            from + longRand
        } else {

            // The range covers over half of all Long values, so fewer than two draws are needed on
            // average.
            while (true) {
                val nextLong = nextLong()
                if (from <= nextLong && nextLong < until) return nextLong
            }
        }
    }

    /**
     * Returns a random `Long` number between zero (inclusive) and the specified [until] bound (exclusive) taken from this random number generator.
     */
    public open fun nextLongUntil(until: Long): Long = nextLongRange(0L, until)

    /**
     * Every call, including the range helpers, goes to the platform default, so the base
     * nextLongRange is not used here.
     */
    public companion object Default : RandomSource(), Serializable {
        private val platformDefault: RandomSource = PlatformSupport.defaultRandom()

        override fun nextBits(bitCount: Int): Int = platformDefault.nextBits(bitCount)

        override fun nextInt(): Int = platformDefault.nextInt()

        override fun nextIntUntil(
            until: Int,
        ): Int = platformDefault.nextIntUntil(until)

        override fun nextLong(): Long = platformDefault.nextLong()

        override fun nextLongUntil(until: Long): Long = platformDefault.nextLongUntil(until)

        override fun nextLongRange(
            from: Long,
            until: Long,
        ): Long = platformDefault.nextLongRange(from, until)
    }
}
