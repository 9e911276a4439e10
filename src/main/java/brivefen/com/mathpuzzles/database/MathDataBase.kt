/*
 * Room database stored in mathgame.db with the homemain, gamehistory, coins and gamelevels tables
 * at schema version 2. getInstance builds it once and returns that same object to every later
 * caller, who reaches each table through its DAO accessor. DAO calls are allowed on the main
 * thread, and a database still at version 1 is upgraded by MIGRATION_1_2.
 */
package brivefen.com.mathpuzzles.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import brivefen.com.mathpuzzles.database.coins.Coins
import brivefen.com.mathpuzzles.database.coins.CoinsDao
import brivefen.com.mathpuzzles.database.gamehistory.GameHistory
import brivefen.com.mathpuzzles.database.gamehistory.GameHistoryDao
import brivefen.com.mathpuzzles.database.gamelevels.LevelDao
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel

/**
 * exportSchema false means Room writes no schema file at build time.
 */
@androidx.room.Database(
    entities = [
        (Home::class),
        (GameHistory::class),
        (Coins::class),
        (GameLevel::class)
    ],
    version = 2,
    exportSchema = false
)
abstract class MathDataBase : RoomDatabase() {

    abstract fun homeDao(): HomeDao

    abstract fun GameHistoryDao(): GameHistoryDao

    abstract fun CoinsDao(): CoinsDao

    abstract fun LevelDao(): LevelDao


    companion object {
        /**
         * Cached instance; null until the first getInstance call.
         */
        private var db: MathDataBase? = null

        fun getInstance(context: Context): MathDataBase {
            if (db == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two databases.
                synchronized(MathDataBase::class) {
                    if (db == null) {
                        // The application context is used so the cached database holds no
                        // reference to an Activity.
                        db = Room.databaseBuilder(context.applicationContext,
                            MathDataBase::class.java,
                            "mathgame.db").allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build()
                    }
                }
            }
            // Safe to assert non-null, as the block above assigns db whenever it was null.
            return db!!
        }

        // Adds the gamelevels table introduced in schema version 2
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The created columns must match the GameLevel entity, or Room's schema check
                // fails when the database is opened.
                database.execSQL("CREATE TABLE 'gamelevels' ('id' Long, 'level' TEXT, 'best' TEXT, 'game_name' TEXT, 'data1' TEXT, 'data2' TEXT, 'data3' TEXT, PRIMARY KEY('id'))")
            }
        }
    }
}
