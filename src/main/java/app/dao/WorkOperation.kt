package app.dao

import app.filesystem3.Entity

/**
 * The id DAO over any [Entity] table: remote id to local id lookups, writes and deletes.
 */
abstract class WorkOperation : AbstractUserWriter<Entity>()
