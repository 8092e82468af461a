/*
 * Implements SettingsWriter by passing each saved item to insert on a WorkRunner, which is fetched
 * from the suspending provider on every call.
 */
package app.data2

import app.dao.WorkRunner

abstract class SingleInstanceDaoBase<T : app.filesystem3.SingleInstanceEntity>(
    val singleInstanceDao: suspend () -> WorkRunner<T>
) : SettingsWriter<T> {

    override suspend fun saveSingle(item: T): Any? {
        return singleInstanceDao().insert(item)
    }
}
