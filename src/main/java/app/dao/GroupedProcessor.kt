package app.dao

import app.filesystem3.CloudAssetMetadataItemEntity

abstract class GroupedProcessor {
    abstract suspend fun performBatch(values: List<CloudAssetMetadataItemEntity>): List<Long>

    abstract suspend fun processKey(key: String)

    /**
     * Groups the items by directory; for each directory first runs [processKey], then upserts its items.
     */
    open suspend fun processGroups(values: List<CloudAssetMetadataItemEntity>) {
        // LinkedHashMap keeps directories in first-seen order, and each directory's processKey
        // runs before its own items are upserted.
        val groups = LinkedHashMap<String, MutableList<CloudAssetMetadataItemEntity>>()
        for (item in values) {
            val key = item.directoryMutableRecordId
            groups.getOrPut(key) { mutableListOf() }.add(item)
        }
        groups.map { (key, list) ->
            processKey(key)
            performBatch(list)
        }
    }
}
