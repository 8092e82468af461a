package app.filesystem

import app.filesystem3.VolumeEntity

interface FindByNameTask {
   /**
    * Takes a single String value.
    */
   suspend fun findByName(volumeId: String): VolumeEntity
}
