package app.storage

interface CloudAssetSource {
    /**
     * All ids are handed over in a single call.
     */
    suspend fun deleteAssets(ids: List<String>)

    /** The directory's assets become exactly [assets] (none when empty). */
    suspend fun replaceAssets(directoryMutableRecordId: String, assets: List<app.filesystem3.CloudAssetMetadata>)
}
