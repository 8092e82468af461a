package app.theme

import I0.s0_2

/**
 * Named Map, so importing it shadows kotlin.collections.Map in that file.
 */
data class Map(
    val continent: s0_2,
    val stroke: s0_2,
    val water: s0_2,
)
