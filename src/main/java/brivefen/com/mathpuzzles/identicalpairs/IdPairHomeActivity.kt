package brivefen.com.mathpuzzles.identicalpairs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager

import kotlinx.android.synthetic.main.activity_table_of_growm_actitvity.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

// Identical pairs levels, made like TableOfGrownActivity: data1 = grid span, data2 = number of cards
class IdPairHomeActivity : AppCompatActivity() {
    private val levels = listOf(Pair(3, 12), Pair(4, 16), Pair(4, 20), Pair(5, 30), Pair(6, 36))
    var list = ArrayList<GameLevel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_table_of_growm_actitvity)
        my_toolbar.title = getString(R.string.identical_pair)
        setSupportActionBar(my_toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val gameName = getString(R.string.identical_pair)
        val dao = ApplicationBootstrap.mathDataBase.LevelDao()
        list = ArrayList(dao.getGameData(gameName))
        if (list.isEmpty()) {
            levels.forEachIndexed { index, level ->
                val gameLevel = GameLevel(
                    null,
                    level = (index + 1).toString(),
                    best = "0",
                    gameName = gameName,
                    data1 = level.first.toString(),
                    data2 = level.second.toString()
                )
                list.add(gameLevel)
                dao.insert(gameLevel)
            }
        }
        rcvTableOfGrown.layoutManager = MyGridLayoutManager(this, AppConstatnts.spanCount)
        rcvTableOfGrown.adapter = IdPairAdapter(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    inner class IdPairAdapter(val context: Context) : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context).inflate(R.layout.tog_row, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val gameLevel = list[position]
            val span = gameLevel.data1.toInt()
            val elements = gameLevel.data2.toInt()
            val txtLevel = holder.itemView.findViewById<TextView>(R.id.txtTog)
            // columns x rows, like the "3x3" names of the Table of Grown levels
            txtLevel.text = "${span}x${elements / span}"
            txtLevel.setTextColor(ApplicationBootstrap.colors[position % ApplicationBootstrap.colors.size])

            val best = gameLevel.best.toLongOrNull() ?: 0L
            holder.itemView.findViewById<TextView>(R.id.homeTxt).text =
                if (best == 0L) getString(R.string.lets_start) else getString(R.string.best, best.msToMinSec())

            holder.itemView.findViewById<View>(R.id.parentRR).setOnClickListener {
                val intent = Intent(context, IdenticalPairsPlayActivity::class.java)
                intent.putExtra(AppConstatnts.IK_IDPair_Span, span)
                intent.putExtra(AppConstatnts.IK_IDPair_Max_Elements, elements)
                intent.putExtra(AppConstatnts.IK_Game_Level, gameLevel.level)
                startActivity(intent)
                finish()
            }
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)
}
