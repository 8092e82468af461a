/*
 * Describes a tree of workspace nodes as a sealed hierarchy in which every subtype carries an
 * optional list of child descriptions and an integer version, and Moshi maps each subtype's
 * capitalized JSON keys onto those properties. Each subtype narrows the child type and adds its
 * own fields, so callers can read children and version from any node.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class hierarchy that represents DAG tree
 */
sealed class Dag(
    open val children: List<MidDescription>?,
    open val version: Int,
) {
    companion object {
        const val DEFAULT_SIZE = 8
    }

    /**
     * Children are read from the "Volumes" key, and Trash is non-nullable, so a body without it
     * cannot produce this type.
     */
    @JsonClass(generateAdapter = true)
    data class WorkspaceDag(
        @Json(name = "Volumes") override val children: List<MidDescription.VolumeMidDescription>?,
        @Json(name = "Version") override val version: Int,
        @Json(name = "Trash") val trash: MidDescription.Trash
    ) : Dag(children, version)

    /**
     * This is the only subtype whose children are restricted to trash items.
     */
    @JsonClass(generateAdapter = true)
    data class TrashDag(
        @Json(name = "Content") override val children: List<MidDescription.TrashItem>?,
        @Json(name = "Version") override val version: Int,
    ) : Dag(children, version)


    @JsonClass(generateAdapter = true)
    data class VolumeDag(
        @Json(name = "Content") override val children: List<MidDescription>?,
        @Json(name = "Version") override val version: Int,
        @Json(name = "Name") val name: String
    ) : Dag(children, version)


    @JsonClass(generateAdapter = true)
    data class DirectoryDag(
        @Json(name = "Content") override val children: List<MidDescription>?,
        @Json(name = "Version") override val version: Int,
        @Json(name = "Name") val name: String,
        @Json(name = "VolumeMid") val volumeMid: String
    ) : Dag(children, version)


    /**
     * Name sits between the two overrides, which fixes the key order its adapter writes: Chunks,
     * then Name, then Version.
     */
    @JsonClass(generateAdapter = true)
    data class FileDag(
        @Json(name = "Chunks") override val children: List<MidDescription.ChunkMidDescription>?,
        @Json(name = "Name") val name: String,
        @Json(name = "Version") override val version: Int,
    ) : Dag(children, version)
}
