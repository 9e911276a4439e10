/*
 * Room row for the coins table; coins and points are kept as strings.
 */
package brivefen.com.mathpuzzles.database.coins

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "coins"
)
data class Coins(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    var coins: String,
    var points: String
)
