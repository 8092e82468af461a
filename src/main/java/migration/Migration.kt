package migration

import android.content.Context

/**
 * One step of migrating local data; migrations run in ascending id order.
 */
interface Migration {

    val id: Long

    suspend fun migrate(context: Context)
}
