/*
 * Backs findTrash by getting a RecordWorkOperation from the suspend factory per call and calling
 * invokeAll.
 */
package app.storage

import app.dao.RecordWorkOperation
import app.data2.BaseIdDao
import app.filesystem3.Entity

class TrashDaoImpl(
  private val trashDao: suspend () -> RecordWorkOperation,
) : BaseIdDao<Entity>(trashDao), TrashSource {
  override suspend fun findTrash() = trashDao().invokeAll()
}
