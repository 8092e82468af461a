package app.storage

import app.dao.VolumeDao

class VolumeDaoImpl(
  private val volumeDao: suspend () -> VolumeDao,
) : BaseStorageDao(volumeDao), PageSource {
  /**
   * Throws IllegalStateException when nothing is stored locally.
   */
  override suspend fun getRootVolume() = volumeDao().getRootVolume() ?: error("Cannot get root volume locally.")

  /**
   * Only root volumes are matched by name.
   */
  override suspend fun getVolume(name: String) = volumeDao().getRootVolumeByName(name) ?: error("Cannot get volume locally.")

  override suspend fun getVolumes() = volumeDao().getAllVolumes()
}
