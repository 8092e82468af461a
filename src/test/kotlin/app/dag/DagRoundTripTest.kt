/*
 * Encodes each DAG kind with DagMapper and decodes it with decodeProtobufDag, rejects a file DAG
 * whose child is not a chunk, and feeds fetchBlockAlt bytes that no decoder accepts.
 */
package app.dag

import app.block.repository.BlockRemoteRepository
import app.crypto.CryptoService
import app.filesystem3.Dag2
import app.filesystem3.RecordEntry
import app.result.OperationResult
import app.sync.DagMapper
import dag.DagProto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Each DAG kind to protobuf bytes (DagMapper) and back the way DagRepositoryImpl reads a fetched block. */
class DagRoundTripTest {
    /**
     * The block store and crypto accessors throw if invoked; decodeProtobufDag needs neither, so
     * any use of them fails the test.
     */
    private val repository = DagRepositoryImpl({ error("no block store") }, { error("no crypto") })

    private val dir = RecordEntry.Item.Directory("mr-dir", "Photos", 0, 2)
    private val file = RecordEntry.Item.File("mr-file", "a.jpg", 1234, 1)

    /**
     * Passes the DAG's own runtime class as the expected kind, so each element is decoded as its
     * own type.
     */
    private fun <D : Dag2> roundTrip(dag: D): Dag2 =
        repository.decodeProtobufDag(dag.javaClass.kotlin, DagMapper.toProtoBytes(dag))

    @Test fun everyKindComesBackEqual() {
        // Covers file, directory, volume, trash and workspace DAGs. The check relies on each
        // type's equals, so a field lost in either direction fails here.
        listOf(
            Dag2.FileDag(listOf(RecordEntry.Chunk("c1", "0", 10, 1), RecordEntry.Chunk("c2", "1", 5, 1)), "a.jpg", 3),
            Dag2.VersionedDag.DirectoryDag(listOf(dir, file), 4, "Photos", "mr-volume"),
            Dag2.VersionedDag.VolumeDag(listOf(file, dir), 5, "My volume"),
            Dag2.TrashDag(listOf(
                RecordEntry.Placed.Directory("mr-old", "Old", "mr-parent", 0, 1_700_000_000, 1, "mr-volume"),
                RecordEntry.Placed.File("mr-gone", "b.pdf", "mr-parent", 99, 1_700_000_100, 2, "mr-volume"),
            ), 6),
            Dag2.WorkspaceDag(listOf(RecordEntry.Volume("mr-volume", "My volume", 0, 1)), 7, RecordEntry.Trash("mr-trash", "Trash", 0, 1)),
        ).forEach { dag -> assertEquals(dag, roundTrip(dag)) }
    }

    @Test(expected = IllegalArgumentException::class)
    fun fileWithANonChunkChildIsRejected() {
        // A file's children must be chunk nodes; one typed as a directory makes decoding throw
        // IllegalArgumentException.
        val proto = DagProto.File.newBuilder().setName("a.jpg").setVersion(1)
            .addChunks(DagProto.NodeInfo.newBuilder().setMid("x").setType(DagProto.DagObjType.DAG_OBJ_TYPE_DIRECTORY).build())
            .build()
        repository.decodeProtobufDag(Dag2.FileDag::class, proto.toByteArray())
    }

    /** A fetched block that is no protobuf DAG goes on to the gob decoder, whose failure names the content id. */
    @Test fun bytesThatAreNoProtobufDagFailThroughTheGobFallback() {
        val crypto = CryptoService()
        val key = crypto.generateKey()
        // The bytes are properly encrypted with the key passed to fetchBlockAlt, so decryption
        // succeeds and the failure comes from decoding.
        val sealed = with(crypto) { "not a DAG".toByteArray().encrypt(key) }
        val store = object : BlockRemoteRepository {
            override suspend fun fetchByAlias(key: String) = OperationResult.Success(sealed)
            override suspend fun putBlock(key: ByteArray, data: ByteArray) = TODO()
            override suspend fun putLink(key: ByteArray, data: ByteArray) = TODO()
            override suspend fun putEntry(key: ByteArray, data: ByteArray) = TODO()
            override suspend fun putAlias(key: ByteArray, data: ByteArray) = TODO()
            override suspend fun putWorkspace(data: ByteArray) = TODO()
        }
        // The gob decoder's failure surfaces as IllegalStateException, whose message includes the
        // content id passed in.
        val e = assertThrows(IllegalStateException::class.java) {
            runBlocking { DagRepositoryImpl({ store }, { crypto }).fetchBlockAlt("cid-1", key) }
        }
        assertEquals("Unable to decode DAG with content ID=cid-1 using gob decoder.", e.message)
    }
}
