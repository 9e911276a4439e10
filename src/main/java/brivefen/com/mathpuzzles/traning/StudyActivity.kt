/*
 * Shows a study list of the squares or the cubes of 1 to 50, chosen by a boolean intent extra. The
 * load functions build five text blocks of ten lines each into squaresMap under the keys 1 to 5.
 * The grid adapter turns list position 0 into key 1 and makes the range header at the start of
 * each block blue and bold.
 */
package brivefen.com.mathpuzzles.traning

import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.views.MyGridLayoutManager

import kotlinx.android.synthetic.main.activity_study.*
import kotlinx.android.synthetic.main.tables_row.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.utils.AppConstatnts

class StudyActivity : AppCompatActivity() {
    /**
     * Holds one block per key from 1 to 5, filled with cubes as well when the cube table is
     * chosen.
     */
    private val squaresMap = hashMapOf<Int, String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study)
        setSupportActionBar(findViewById(R.id.my_toolbar))
        rcvStudy.layoutManager = MyGridLayoutManager(this, AppConstatnts.spanCount)
        // The adapter keeps this same map instance, and it is filled later in onCreate, before the
        // list is first laid out.
        rcvStudy.adapter = Adapter(squaresMap)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (intent.getBooleanExtra(AppConstatnts.IK_SQUARE, false)) {
            loadSquares()
            supportActionBar!!.title = getString(R.string.square)
        } else {
            supportActionBar!!.title = getString(R.string.cube)
            loadCubes()
        }

    }

    private fun loadSquares() {
        var result : String?
        var start = 1
        var end = 10

        for (position in 1..5) {
             // Each block starts with its range, for example "1-10" followed by a newline.
             result = "$start-$end\n"
            for (i in start..end){
                // Each line joins the number, the symbol from the string resource and i * i, for
                // example 3 gives a line ending "= 9".
                result += "\n$i${getString(R.string.squareUnicode)} = ${i * i}"
            }
            // Moves to the next ten, so the blocks cover 1-10, 11-20 and so on up to 41-50.
            start = end+1
            end += 10
            squaresMap[position] = result
        }
    }

    /**
     * Same layout as loadSquares, but each value is i * i * i, so the last line is 50 cubed,
     * 125000.
     */
    private fun loadCubes() {
        var result : String?
        var start = 1
        var end = 10

        for (position in 1..5) {
            result = "$start-$end\n"
            for (i in start..end){
                result += "\n$i${getString(R.string.cubeUnicode)} = ${i * i * i}"
            }
            start = end+1
            end += 10
            squaresMap[position] = result
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    inner class Adapter(var map: HashMap<Int, String>) : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.tables_row, parent, false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            return map.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Positions count from 0 and map keys from 1, so position 0 shows block 1.
            val string = SpannableString(map[position+1])
            // The five characters cover exactly "1-10" and its newline, or a two-digit range such
            // as "11-20".
            string.setSpan(ForegroundColorSpan(Color.BLUE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(StyleSpan(BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.itemView.txtTables.text = string
        }

    }

    /**
     * Needs no fields, because binding reaches txtTables through itemView.
     */
    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
