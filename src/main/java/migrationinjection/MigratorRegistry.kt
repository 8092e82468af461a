package migrationinjection

import app.value.SingleValue
import app.value.ValueSink
import migration.Migrator

/**
 * The registry of the migration manager: MigrationManagerInitializer adds its builder to it and
 * [getMigrator] runs the builder it holds.
 */
private val migratorBuilder = SingleValue()

internal fun migratorKey(): ValueSink = migratorBuilder

/**
 * Builds the registered migration manager; throws until an initializer has registered one.
 */
@Suppress("UNCHECKED_CAST")
suspend fun getMigrator(): Migrator = (migratorBuilder.getValue() as suspend () -> Migrator)()
