/*
 * Room entity for one row of game_levels, holding a game's level, best score and three extra data
 * columns, all as text.
 */
package brivefen.com.mathpuzzles.database.gamelevels

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room generate the key on insert, and each text column defaults to empty.
 */
@Entity(tableName = "game_levels")
data class GameLevel (

    @PrimaryKey(autoGenerate = true)
        var id: Long? = null,

    @ColumnInfo(name = "level")
        var level: String = "",

    @ColumnInfo (name = "best")
        var best: String = "",

    @ColumnInfo(name = "game_name")
        var gameName: String = "",

    @ColumnInfo(name = "data1")
        var data1: String = "",

    @ColumnInfo(name = "data2")
        var data2: String = "",

    @ColumnInfo(name = "data3")
        var data3: String = ""
    )
