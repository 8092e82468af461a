/*
 * Deletes one volume row by binding the entity's volume_id to the single placeholder of the
 * DELETE.
 */
package app.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.filesystem3.VolumeEntity

class VolumeDeleteAdapter : EntityDeleteOrUpdateAdapter<VolumeEntity>() {

    override fun createQuery() = "DELETE FROM `volume` WHERE `volume_id` = ?"

    override fun bind(statement: SQLiteStatement, entity: VolumeEntity) {
        statement.bindLong(1, entity.id)
    }

}
