/*
 * Models the entries of a remote tree as a sealed family of six data classes. Each carries an id,
 * a name, a byte size and a version, which Moshi reads from the Mid, Name, Size and Version keys.
 * The base class holds these four values for code that handles any entry. Each subclass
 * re-declares them so that its JSON annotations and data-class equality apply to them. TrashItem
 * is the only subclass that adds fields of its own.
 */
package com.cyrelor.android.modules.network.domain.model.gob

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because the class is sealed, every subtype is one of the nested classes below, so a when over a
 * MidDescription can cover them all without an else branch.
 */
sealed class MidDescription(
    open val remoteId: String,
    open val name: String,
    open val sizeInBytes: Long,
    open val version: Int
) {
    @JsonClass(generateAdapter = true)
    data class FileMidDescription(
        @Json(name = "Mid")
        override val remoteId: String,
        @Json(name = "Name")
        override val name: String,
        @Json(name = "Size")
        override val sizeInBytes: Long,
        @Json(name = "Version")
        override val version: Int
    ) : MidDescription(remoteId, name, sizeInBytes, version)

    /**
     * Data-class equality also compares the class, so a chunk and a file with identical fields are
     * not equal.
     */
    @JsonClass(generateAdapter = true)
    data class ChunkMidDescription(
        @Json(name = "Mid")
        override val remoteId: String,
        @Json(name = "Name")
        override val name: String,
        @Json(name = "Size")
        override val sizeInBytes: Long,
        @Json(name = "Version")
        override val version: Int
    ) : MidDescription(remoteId, name, sizeInBytes, version)

    @JsonClass(generateAdapter = true)
    data class DirectoryMidDescription(
        @Json(name = "Mid")
        override val remoteId: String,
        @Json(name = "Name")
        override val name: String,
        @Json(name = "Size")
        override val sizeInBytes: Long,
        @Json(name = "Version")
        override val version: Int
    ) : MidDescription(remoteId, name, sizeInBytes, version)

    /**
     * Besides the shared four, a TrashItem also needs OriginalParentMid, TrashDate, Type and
     * OriginalVolumeMid in the JSON, and none of them is nullable.
     */
    @JsonClass(generateAdapter = true)
    data class TrashItem(
        @Json(name = "Mid")
        override val remoteId: String,
        @Json(name = "Name")
        override val name: String,
        @Json(name = "Size")
        override val sizeInBytes: Long,
        @Json(name = "Version")
        override val version: Int,
        @Json(name = "OriginalParentMid")
        val parentMutableRecordId: String,
        @Json(name = "TrashDate")
        val trashDate: Long,
        @Json(name = "Type")
        val type: String,
        @Json(name = "OriginalVolumeMid")
        val volumeMutableRecordId: String,
    ) : MidDescription(remoteId, name, sizeInBytes, version)

    /**
     * Has the same shape as the other plain entries; Dag.WorkspaceDag reads its required Trash key
     * into this type.
     */
    @JsonClass(generateAdapter = true)
    data class Trash(
        @Json(name = "Mid")
        override val remoteId: String,
        @Json(name = "Name")
        override val name: String,
        @Json(name = "Size")
        override val sizeInBytes: Long,
        @Json(name = "Version")
        override val version: Int
    ) : MidDescription(remoteId, name, sizeInBytes, version)

    /**
     * Element type of the Volumes list in Dag.WorkspaceDag.
     */
    @JsonClass(generateAdapter = true)
    data class VolumeMidDescription(
        @Json(name = "Mid")
        override val remoteId: String,
        @Json(name = "Name")
        override val name: String,
        @Json(name = "Size")
        override val sizeInBytes: Long,
        @Json(name = "Version")
        override val version: Int
    ) : MidDescription(remoteId, name, sizeInBytes, version)
}
