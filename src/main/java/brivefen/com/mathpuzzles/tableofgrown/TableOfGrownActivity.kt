/*
 * Lists the table game's levels in a grid and launches play for the tapped one. On open it loads
 * this game's level rows from the database; when none exist it builds one per entry in
 * AppConstatnts.togList with a best of "0" and inserts each, so later opens read them back. The
 * inner adapter reads the activity's list field on every call and binds each row's name, colour
 * and best time.
 */
package brivefen.com.mathpuzzles.tableofgrown

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager
import kotlinx.android.synthetic.main.activity_table_of_growm_actitvity.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.MathDataBase
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class TableOfGrownActivity : GameBaseActivity() {
    var list = ArrayList<GameLevel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_table_of_growm_actitvity)
        rcvTableOfGrown.layoutManager = MyGridLayoutManager(this, AppConstatnts.spanCount)
        // The adapter holds no copy of the data, so the list assigned below is what it shows when
        // the grid is first laid out.
        rcvTableOfGrown.adapter = TOGAdapter(this)

        my_toolbar.title = getString(R.string.table_of_grown)
        setSupportActionBar(my_toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        list = MathDataBase.getInstance(this).LevelDao()
            .getGameData(getString(R.string.table_of_grown)) as ArrayList<GameLevel>
        if (list.isEmpty()) {
            AppConstatnts.togList.forEach {
                // A best of "0" marks an unplayed level: the row shows the start text, and the
                // result screen treats it as replaceable by any time.
                val gameLevel = GameLevel(
                    null,
                    level = it,
                    best = "0",
                    gameName = getString(R.string.table_of_grown),
                    data1 = "",
                    data2 = "",
                    data3 = ""
                )
                list.add(gameLevel)
                MathDataBase.getInstance(this).LevelDao().insert(
                    gameLevel
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    inner class TOGAdapter(val context: Context) :
        RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(context).inflate(R.layout.tog_row, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.txtTog).text = list[position].level

            // Colours are indexed by position, so ApplicationBootstrap.colors needs at least as
            // many entries as there are levels.
            holder.itemView.findViewById<TextView>(R.id.txtTog)
                .setTextColor(ApplicationBootstrap.colors[position])

            // Best is stored as a millisecond string; 0 means no finished round yet.
            if (list[position].best.toInt() == 0) {
                holder.itemView.findViewById<TextView>(R.id.homeTxt)
                    .text = getString(R.string.lets_start)
            } else {
                holder.itemView.findViewById<TextView>(R.id.homeTxt)
                    .text = getString(R.string.best, msToMinSec(list[position].best.toLong()))
            }

            holder.itemView.findViewById<RelativeLayout>(R.id.parentRR).setOnClickListener {
                val intent = Intent(context, TOGPlayActivity::class.java)
                // Grid size grows with position: the first tile plays with 3 columns, the second
                // with 4, the fifth with 7.
                intent.putExtra(AppConstatnts.IK_TOG_COLUMNS, position + 3)
                intent.putExtra(AppConstatnts.IK_Game_Level, list[position].level)
                startActivity(intent)
                // This list screen closes once play starts; the result screen's restart button
                // opens a fresh one.
                finish()
            }
        }

    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)
}
