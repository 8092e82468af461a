package app.filesystem

import app.filesystem3.VolumeEntity

interface CleanupTask {
   /**
    * Takes no arguments.
    */
   suspend fun run(): VolumeEntity
}
