package app.persistence

import androidx.room.Room
import app.context.AppContext
import com.cyrelor.android.modules.database.MainDatabase

/**
 * Opens the one [MainDatabase] of the process, on first use, with the application Context.
 */
object DatabaseProvider {
    private val database: MainDatabase by lazy {
        Room.databaseBuilder(AppContext.context.applicationContext, MainDatabase::class.java, "main_database").build()
    }

    suspend fun getDatabase(): MainDatabase = database
}
