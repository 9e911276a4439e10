/*
 * Room access to homemain, where rows are read and have their best rewritten by gameType, but are
 * deleted by gameName.
 */
package brivefen.com.mathpuzzles.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HomeDao {
    /**
     * With IGNORE, a row whose id already exists is skipped and -1 is returned instead of a row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(data: Home): Long

    /**
     * Every row sharing the gameType gets the same best value.
     */
    @Query("update homemain set best=:score where gameType=:gameType")
    fun update(gameType: String, score: String)

    @Query("Select * from homemain where gameType=:gameType")
    fun getGameData(gameType: String): List<Home>

    @Query("Select * from homemain")
    fun getAllData(): List<Home>

    @Query("delete from homemain where gameName=:gameName")
    fun delete(gameName:String)
}
