/*
 * Drives MigrationScreen inside MainActivity under Robolectric, with a real MigrationRunner,
 * hand-made migrations and the "migration" shared preferences. Each test either stores a last-run
 * id or leaves it unset, then mounts the screen through show. It then checks which migrations ran,
 * whether onClose fired, and what the runner reports afterwards.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.cyrelor.android.hivedisk.MainActivity
import androidx.compose.ui.test.onNodeWithTag
import androidx.test.core.app.ApplicationProvider
import app.typography.AppTheme
import migration.Migration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The migration route's screen runs the pending migrations through MigrationRunner on entry and
 * closes when they are done; a failing one shows the error and the screen stays.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("migration", Context.MODE_PRIVATE)
    private val ran = mutableListOf<Long>()

    /**
     * Builds a migration that adds its id to ran on success. With fails set, error() throws an
     * IllegalStateException before that line, so ran lists only the migrations that finished.
     */
    private fun migration(id: Long, fails: Boolean = false) = object : Migration {
        override val id = id
        override suspend fun migrate(context: Context) {
            if (fails) error("migration $id failed")
            ran += id
        }
    }

    private fun show(runner: MigrationRunner): () -> Boolean {
        var closed = false
        rule.runOnUiThread {
            rule.activity.setContent {
                AppTheme { MigrationScreen(runMigrationsBlock = runner::runPendingMigrations, onClose = { closed = true }) }
            }
        }
        // Waiting for idle lets the migration run started on entry settle before the test reads
        // ran or closed. The lambda is returned instead of a Boolean so the test reads the
        // captured closed as onClose left it.
        rule.waitForIdle()
        return { closed }
    }

    @Test fun pendingMigrationsRunInOrderThenTheScreenCloses() {
        prefs.edit().putLong("migration_id", 1).commit()
        // With 1 stored as the last id, migration 1 is expected to be skipped and 2 then 3 to run,
        // in id order even though the list is given as 3, 1, 2.
        val runner = MigrationRunner(listOf(migration(3), migration(1), migration(2)), prefs)
        val closed = show(runner)
        assertEquals(listOf(2L, 3L), ran)
        assertTrue(closed())
        assertFalse(kotlinx.coroutines.runBlocking { runner.hasPendingMigrations() })
    }

    @Test fun aFailedMigrationShowsTheErrorAndKeepsTheScreen() {
        val runner = MigrationRunner(listOf(migration(1), migration(2, fails = true)), prefs)
        val closed = show(runner)
        rule.onNodeWithTag("ERROR_CONTENT_TEST_TAG").assertExists()
        assertFalse(closed())
        // The one that succeeded is recorded, so a retry resumes at the failed one.
        assertEquals(1L, runner.getMigrationId())
    }
}
