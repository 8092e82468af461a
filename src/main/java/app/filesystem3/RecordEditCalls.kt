package app.filesystem3

import app.crypto.BytesTransformer
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord

// The call form the folder use cases write for the record edits: the record first.

fun encryptRecord(mutableRecord: MetadataMutableRecord, blockRef: BlockRef, data: BytesTransformer) =
    mutableRecord.encryptRecord(blockRef, data)

fun encryptFile(mutableRecord: FileMutableRecord, blockRef: BlockRef, data: BytesTransformer, newName: String?) =
    mutableRecord.encryptFile(blockRef, data, newName)

fun withName(mutableRecord: MetadataMutableRecord, now: String?) = mutableRecord.withName(now)
