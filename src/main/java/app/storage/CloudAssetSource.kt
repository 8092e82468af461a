package app.storage

interface CloudAssetSource {
    /**
     * All ids are handed over in a single call.
     */
    suspend fun deleteAssets(ids: List<String>)
}
