package com.cyrelor.android.modules.gob.decoder

/**
 * Stand-in for the native gob decoder binding (a library built from Go's encoding/gob, not
 * available to this build). The real binding turns a gob-encoded DAG into its JSON form, or
 * answers "UNPARSEABLE_DAG" when it cannot read the bytes. This stand-in cannot decode gob, so it
 * always answers "UNPARSEABLE_DAG", and app.gob.dag.DagDecoder takes its failure path.
 */
object GobDecoderBinding {
    private const val UNPARSEABLE_DAG = "UNPARSEABLE_DAG"

    fun decodeDirectoryDag(content: ByteArray): String = UNPARSEABLE_DAG

    fun decodeFileDag(content: ByteArray): String = UNPARSEABLE_DAG

    fun decodeTrashDag(content: ByteArray): String = UNPARSEABLE_DAG

    fun decodeVolumeDag(content: ByteArray): String = UNPARSEABLE_DAG

    fun decodeWorkspaceDag(content: ByteArray): String = UNPARSEABLE_DAG
}
