/*
 * Room access to gamehistory: rows are appended, read by gameType, or read in full.
 */
package brivefen.com.mathpuzzles.database.gamehistory

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GameHistoryDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(data: GameHistory)

    @Query("Select * from gamehistory where gameType=:gameType")
    fun getGameData(gameType: String): List<GameHistory>

    /**
     * Descending id lists the most recently inserted rows first.
     */
    @Query("Select * from gamehistory ORDER BY id DESC")
    fun getAllData(): List<GameHistory>
}
