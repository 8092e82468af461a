/*
 * Implements CloudAssetSource over a GroupedProcessor from a suspend provider, which is called
 * again for each DAO call. Both methods pass ids to processKey; replacement then writes new rows
 * with processGroups.
 */
package app.storage

import app.dao.GroupedProcessor
import app.data2.IdDaoHolder

class CloudAssetRepository(
    private val cloudAssetMetadataItemDao: suspend () -> GroupedProcessor,
) : IdDaoHolder(cloudAssetMetadataItemDao), CloudAssetSource {

    override suspend fun deleteAssets(ids: List<String>) {
        ids.forEach { cloudAssetMetadataItemDao().processKey(it) }
    }

    override suspend fun replaceAssets(directoryMutableRecordId: String, assets: List<app.filesystem3.CloudAssetMetadata>) {
        cloudAssetMetadataItemDao().processKey(directoryMutableRecordId)
        // Runs after the processKey call on the same id; each asset is wrapped with id 0L and the
        // directory id.
        cloudAssetMetadataItemDao().processGroups(assets.map { app.filesystem3.CloudAssetMetadataItemEntity(0L, directoryMutableRecordId, it) })
    }
}
