/*
 * Room access to the coins table: rows are inserted and read in full, and points, coins or both
 * are rewritten on the row whose id matches.
 */
package brivefen.com.mathpuzzles.database.coins

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CoinsDao {
    /**
     * With IGNORE, a row whose id already exists is skipped without error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(data: Coins)

    @Query("Select * from coins")
    fun getAllData(): List<Coins>

    /**
     * An id that matches no row leaves the table unchanged.
     */
    @Query("Update coins set points=:points where id=:id")
    fun updatePoints(points: String, id: Long)

    @Query("Update coins set coins=:coins where id=:id")
    fun updateCoins(coins: String, id: Long)

    @Query("Update coins set points=:points , coins=:coins where id=:id")
    fun update(points: String, coins: String, id: Long)
}
