/*
 * Runs a timed search game: a grid of generated numbers is shown eight to a row, a target is drawn
 * with AppUtils.randInt, and the player taps each cell holding it. Found positions go into
 * selectedList while totalCount counts down, and a wrong or repeated tap goes to wrongAns, which
 * costs a life. The clock starts 1500 ms after the first onStart, stops in onPause and is rebuilt
 * from currentTime in onResume. Its elapsed time, durationInMl, is sent to TimerResultActivity on
 * a win or when lives run out.
 */
package brivefen.com.mathpuzzles.findnumberfromgrid

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager
import com.brivefen.memorygame.findnumberfromgrid.GridNumberGen

import java.util.ArrayList
import java.util.Collections
import java.util.Random

import kotlinx.android.synthetic.main.activity_find_numbers_from_grid.*
import kotlinx.android.synthetic.main.square_box_small.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class FindNumbersFromGridActivity : GameBaseActivity() {
    /**
     * Set in onCreate before the adapter is attached, because getItemCount and onBindViewHolder
     * both read it.
     */
    lateinit var data: ArrayList<Int>
    var totalCount = 0
    /**
     * Stays false until the start delay ends, so onStart shows the intro only once and onResume
     * knows whether the clock has begun.
     */
    var firstTime = false

    /**
     * Holds grid positions, not values, so two cells with the same number are told apart. Binding
     * reads it to paint found cells green again after a view is recycled.
     */
    var selectedList = ArrayList<Int>()
    var findNumbers = 0

    var durationInMl: Long = 0
    /**
     * True between onResume and onPause. The game-over callback opens results only while this is
     * true.
     */
    var isALive: Boolean = false
    private var isPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_numbers_from_grid)

        setTop()

        imgScore.makeGone()
        progressBar.makeGone()

        data = GridNumberGen.getNumber()
        findNumbers = AppUtils.randInt(1, 10, Random())
        // If the target 7 appears three times in data, totalCount is 3 and three correct taps win.
        totalCount = Collections.frequency(data, findNumbers)
        txtFindNumber.text = getString(R.string.find_number, findNumbers.toString())
        txtReamingNumbers.text = getString(R.string.reaming_numbers, totalCount.toString())


        recyclerView.layoutManager = MyGridLayoutManager(this, 8)
        recyclerView.adapter = Adapter()

        timer = Timer(AppConstatnts.TIME_HOURS)

        imgPause.setOnClickListener {
            val intent = Intent(this, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_FIND_NUMBER)
            intent.putExtra(AppConstatnts.IK_IS_SHOW_HTP, false)
            startActivity(intent)

            // Stopping here keeps the time spent on the pause screen out of the score.
            timer.stopTimer()
            isPaused = true
        }
    }


    override fun onStart() {
        super.onStart()

        if (!firstTime) {
            startRR.visibility = View.VISIBLE
            AppUtils.startProgressAnim(startCircle)

            // firstTime is set only when this delayed block runs, so an earlier onResume does not
            // start a second timer.
            startHandler.postDelayed({
                startRR.visibility = View.GONE
                timer.startTimer()
                firstTime = true
            }, 1500)
        }
    }

    override fun onResume() {
        super.onResume()

        isALive = true
        if (firstTime) { // the clock started: a return goes on from where it stopped
            // The new Timer counts down from the last remaining time. Because elapsed time is
            // still TIME_HOURS minus remaining, the score carries on: 3,540,000 ms remaining gives
            // 60,000 ms elapsed.
            timer = Timer(currentTime)
            timer.startTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            isALive = false
            timer.cancel()
            timer.stopTimer()
        } catch (ex: Exception) {
            ex.message
        }
    }

    /**
     * Read only in onResume once firstTime is true, and ticks overwrite it with the remaining
     * milliseconds.
     */
    private var currentTime = 1L
    private lateinit var timer: Timer

    // Counts down from one hour; the elapsed time is shown and used as the score.
    inner class Timer(duration: Long) : AppCountDownTimer(duration, 1) {
        override fun onTickTimer(millisUntilFinished: Long) {
            currentTime = millisUntilFinished
            // TIME_HOURS is fixed, so elapsed time is measured from the first start even when the
            // timer has been rebuilt.
            durationInMl = AppConstatnts.TIME_HOURS - millisUntilFinished
            txtTimer.text = msToMinSec(durationInMl)
        }

        override fun onFinishTimer() {

        }
    }

    fun wrongAns() {
        // An empty result from reduceLife means no lives are left and the game ends as a loss.
        if (reduceLife().isEmpty()) {
            showGameOver {
                if (isALive) {
                    // finish() drops the grid so going back from the results does not return to a
                    // lost game.
                    val intent = Intent(this@FindNumbersFromGridActivity, TimerResultActivity::class.java)
                    intent.putExtra(AppConstatnts.IK_SCORE, durationInMl)
                    intent.putExtra(AppConstatnts.IK_Game_Over, true)
                    intent.putExtra(AppConstatnts.IK_Game_Level, "-1")
                    intent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.FindNumberFromGrid)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.square_box_small, parent, false)
            return Holder(v)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            Log.d("Test==", "position == $position")

            holder.itemView.txtNumber.text = data[position].toString()

            if (selectedList.contains(position)) {
                holder.itemView.txtNumber.setBackgroundColor(resources.getColor(R.color.md_green_500_dark))
                holder.itemView.txtNumber.setTextColor(resources.getColor(R.color.md_grey_white))
            }

            // The listener captures the position bound at this moment and reads data and
            // selectedList only when the cell is tapped.
            holder.itemView.setOnClickListener {
                // Tapping a cell that is already found counts as wrong, so each position lowers
                // totalCount only once and it cannot go below zero.
                if (data[position] != findNumbers || selectedList.contains(position)) {
                    wrongAns()
                } else {
                    selectedList.add(position)
                    totalCount--;
                    txtReamingNumbers.text = getString(R.string.reaming_numbers, totalCount.toString())

                    // The cell is painted at once, and selectedList keeps it painted on later
                    // binds.
                    holder.itemView.txtNumber.setBackgroundColor(resources.getColor(R.color.md_green_500_dark))
                    holder.itemView.txtNumber.setTextColor(resources.getColor(R.color.md_grey_white))

                    // Zero means every occurrence has been found. IK_Game_Over false marks a win,
                    // and the score is the elapsed time at that tap.
                    if (totalCount == 0) {
                        val intent = Intent(this@FindNumbersFromGridActivity, TimerResultActivity::class.java)
                        intent.putExtra(AppConstatnts.IK_SCORE, durationInMl)
                        intent.putExtra(AppConstatnts.IK_Game_Over, false)
                        intent.putExtra(AppConstatnts.IK_Game_Level, "-1")
                        intent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.FindNumberFromGrid)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
