/*
 * Room row for the gamehistory table holding gameType, questionAns and three extra text fields,
 * all empty by default.
 */
package brivefen.com.mathpuzzles.database.gamehistory

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "gamehistory"
)
data class GameHistory(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var gameType: String = "",
    var questionAns: String = "",
    var data1: String = "",
    var data2: String = "",
    var data3: String = ""
)
