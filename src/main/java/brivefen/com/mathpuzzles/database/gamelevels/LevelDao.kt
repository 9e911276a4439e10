/*
 * Room access interface over game_levels that inserts rows, lists all rows or one game's rows, and
 * reads or overwrites the best score for a given game and level.
 */
package brivefen.com.mathpuzzles.database.gamelevels

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface LevelDao {

    /**
     * Returns the row id that Room generated.
     */
    @Insert
    fun insert(data: GameLevel): Long

    @Query("SELECT * FROM game_levels ORDER BY id ASC")
    fun getAllData(): MutableList<GameLevel>

    // Levels are stored as text; order them numerically
    @Query("SELECT * FROM game_levels WHERE game_name = :gameName ORDER BY CAST(level AS INTEGER)")
    fun getGameData(gameName: String): List<GameLevel>

    /**
     * The entity declares no unique game and level pair, so this can return several rows or none.
     */
    @Query("SELECT * FROM game_levels WHERE game_name = :gameName AND level = :gameLevel")
    fun getGameDataWithLevel(gameName: String, gameLevel: String): MutableList<GameLevel>

    /**
     * Overwrites best on every matching row and inserts nothing when no row matches.
     */
    @Query("UPDATE game_levels SET best = :score WHERE game_name = :gameName AND level = :gameLevel")
    fun updateGameDataWithLevel(gameName: String, gameLevel: String, score: String)

}
