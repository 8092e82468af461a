package app.storage

import app.dao.PresentationDao
import app.filesystem3.ViewModeSettings

/**
 * The presentation mode row over its DAO, which is fetched from the provider on every call.
 */
class PresentationModeRepository(
    private val presentationDao: suspend () -> PresentationDao,
) : PresentationModeStore {
    override suspend fun read() = presentationDao().observePresentation()

    override suspend fun saveSingle(item: ViewModeSettings) = presentationDao().insertEntity(item)
}
