/*
 * Writes a version-1 database file by hand in place of the cached one. It then checks that
 * MathDataBase.getInstance opens the file through the migration to version 2. The old home and
 * coins rows must survive, the level table must accept an insert, an update and a read, and the
 * file must end at version 2. The order matters: close and clear the cached instance, delete the
 * file, write the old schema, then open.
 */
package brivefen.com.mathpuzzles.database

import android.database.sqlite.SQLiteDatabase
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel
import org.junit.Assert.assertEquals
import org.junit.Test

class MigrationTest : AppTest() {

    @Test
    fun versionOneDatabaseOpensThroughMigrationOneToTwo() {
        // drop the cached version-2 database, as AppTest does, and put a version-1 file in its place
        val cached = MathDataBase::class.java.getDeclaredField("db").apply { isAccessible = true }
        (cached.get(null) as MathDataBase).close()
        // Clearing the private static field makes getInstance build a new database instead of
        // returning the closed one.
        cached.set(null, null)
        // Deleting the file means openOrCreateDatabase starts from an empty one rather than the
        // version-2 schema.
        app.deleteDatabase("mathgame.db")
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("mathgame.db"), null).use {
            // This schema has no level table. The LevelDao calls below therefore work only if the
            // migration creates it.
            it.execSQL("CREATE TABLE `homemain` (`id` INTEGER, `gameType` TEXT NOT NULL, `level` TEXT NOT NULL, `best` TEXT NOT NULL, `gameName` TEXT NOT NULL, `icon` TEXT NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE `gamehistory` (`id` INTEGER, `gameType` TEXT NOT NULL, `questionAns` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE `coins` (`id` INTEGER, `coins` TEXT NOT NULL, `points` TEXT NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("INSERT INTO homemain VALUES (1, 'quick', '1', '42', 'Quick', 'c'), (2, 'sort', '1', '7', 'Sort', 'e')")
            it.execSQL("INSERT INTO coins VALUES (1, '120', '35')")
            // Stamping the file as version 1 makes Room run the one-to-two migration when
            // getInstance opens it.
            it.version = 1
        }

        val db = MathDataBase.getInstance(app)
        assertEquals(listOf("quick" to "42", "sort" to "7"), db.homeDao().getAllData().map { it.gameType to it.best })
        assertEquals(listOf("120" to "35"), db.CoinsDao().getAllData().map { it.coins to it.points })
        // Level values are free text such as "3x3", not only numbers.
        db.LevelDao().insert(GameLevel(null, "3x3", "0", "Table of Grown"))
        db.LevelDao().updateGameDataWithLevel("Table of Grown", "3x3", "9000")
        assertEquals("9000", db.LevelDao().getGameDataWithLevel("Table of Grown", "3x3").single().best)
        // The version is read from the open file, so this confirms the migration finished rather
        // than merely starting.
        assertEquals(2, db.openHelper.readableDatabase.version)
    }
}
