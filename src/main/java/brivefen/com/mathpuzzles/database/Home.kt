/*
 * Room row for the homemain table: every field is text except id, and a null id lets SQLite assign
 * one on insert.
 */
package brivefen.com.mathpuzzles.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "homemain"
)
data class Home(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var gameType: String = "",
    var level: String = "",
    var best: String = "",
    var gameName: String = "",
    var icon:String = ""
)
