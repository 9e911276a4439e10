/*
 * Runs a timed pairing puzzle in which each tile holds either a plain number or a two-operand
 * expression, and the player taps two tiles whose values agree. Tiles come from IdenticalPairGen
 * and are shown in a grid by the inner Adapter, whose click handler tracks the open pick in
 * selectedPair and the matched positions in selectedList. A correct pair hides both tiles, and a
 * wrong pair costs a life through wrongAns. The Timer counts down, and the part already used
 * becomes the score. When every position is matched, or the lives run out, the activity opens
 * TimerResultActivity and finishes.
 */
package brivefen.com.mathpuzzles.identicalpairs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.extentions.areDigitsOnly
import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.helper.AppLogger
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager
import com.brivefen.commons.views.MySqureTextView

import kotlinx.android.synthetic.main.activity_identical_pairs.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class IdenticalPairsPlayActivity : GameBaseActivity() {
    lateinit var context: Context
    lateinit var data: ArrayList<String>
    /**
     * Holds the text of the first tile of the pick in progress, so it has at most one entry
     * between taps; binding paints every tile with that same text green.
     */
    var selectedPair = ArrayList<String>()
    /**
     * Positions of matched tiles plus the open first pick at index 0; the open pick is dropped on
     * a wrong pair and kept on a right one.
     */
    var selectedList = ArrayList<Int>()
    private var isPaused = false
    /**
     * Remaining countdown from the last tick, used by onResume to build a fresh Timer that
     * continues where the old one stopped.
     */
    private var currentTime = 1L
    private lateinit var timer: Timer
    var level = ""
    var durationInMl = 0L
    /**
     * Becomes true only after the start overlay has finished and the timer has first started, so
     * returning from the pause screen neither repeats the overlay nor restarts the clock from the
     * top.
     */
    var firstTime = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identical_pairs)
        // The span and tile count come from the launching intent, with defaults of 4 and 16; the
        // level extra is asserted non-null below and must be supplied.
        identicalPairs.layoutManager = MyGridLayoutManager(this, intent.getIntExtra(AppConstatnts.IK_IDPair_Span, 4))
        setTop()
        imgScore.makeGone()
        progressBar.makeGone()
        context = this
        data = IdenticalPairGen.getIdenticalPairs(intent.getIntExtra(AppConstatnts.IK_IDPair_Max_Elements, 16), 50)
        identicalPairs.adapter = Adapter()
        level = intent.getStringExtra(AppConstatnts.IK_Game_Level)!!
        // The timer is created here but only starts once the 1500 ms start overlay in onStart
        // ends.
        timer = Timer(AppConstatnts.TIME_HOURS)
        // Pausing stops the clock and sets isPaused; onResume later rebuilds the timer from
        // currentTime.
        imgPause.setOnClickListener {
            val intent = Intent(this, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_FIND_NUMBER)
            intent.putExtra(AppConstatnts.IK_IS_SHOW_HTP, false)
            startActivity(intent)
            timer.stopTimer()
            isPaused = true
        }
    }

    /**
     * True from onStart to onPause; the game-over callback opens the result screen only while it
     * is true.
     */
    var isALive = false
    override fun onStart() {
        super.onStart()
        isALive = true
        if (!firstTime) {
            startRR.visibility = View.VISIBLE
            AppUtils.startProgressAnim(startCircle)
            startHandler.postDelayed({
                startRR.visibility = View.GONE
                timer.startTimer()
                firstTime = true
            }, 1500)
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstTime) { // the clock started: a return goes on from where it stopped
            timer = Timer(currentTime)
            timer.startTimer()
        }
    }

    /**
     * Both the cancel and the stop are wrapped because the timer may be in any state here, and any
     * exception is ignored.
     */
    override fun onPause() {
        super.onPause()
        try {
            isALive = false
            timer.cancel()
            timer.stopTimer()
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            isALive = false
            timer.cancel()
            timer.stopTimer()
        } catch (e: Exception) {
            e.message
        }

    }

    inner class Timer(duration: Long) : AppCountDownTimer(duration, 1L) {
        /**
         * Each tick records the remaining time and redraws the elapsed time; with a remaining time
         * of TIME_HOURS minus 90000, the display shows 90000 ms.
         */
        override fun onTickTimer(millisUntilFinished: Long) {
            currentTime = millisUntilFinished
            // The play time is shown as the part of the one hour countdown already used
            durationInMl = AppConstatnts.TIME_HOURS - millisUntilFinished
            txtTimer.text = durationInMl.msToMinSec()
        }

        override fun onFinishTimer() {}
    }

    /**
     * Rebuilds the board with a fixed span of 4 and fixed generator arguments, not the intent
     * extras; it clears matched positions but leaves selectedPair as it is.
     */
    fun loadData() {
        selectedList.clear()
        identicalPairs.layoutManager = MyGridLayoutManager(this, 4)
        data = IdenticalPairGen.getIdenticalPairs(20, 25)
        identicalPairs.adapter = Adapter()
    }

    /**
     * Whichever side is all digits is the answer and the other is the expression. For example,
     * "5+3" with "8" gives splitAnswer("5+3", "8"), which is true. Two numbers, or two
     * expressions, give false, so tapping the same tile twice counts as wrong.
     */
    private fun checkAnswer(first: String, second: String): Boolean {
        when {
            first.areDigitsOnly() -> {
                return splitAnswer(second, first)
            }

            second.areDigitsOnly() -> {
                return splitAnswer(first, second)
            }

            else -> {
                return false
            }
        }
    }

    // Evaluates the expression and compares the result with the number in answer
    private fun splitAnswer(expression: String, answer: String): Boolean {
        // Operators are tested in the order +, -, *, /, and each side is trimmed before parsing.
        // Division is integer division, so "12 / 4" and "7 / 2" both match "3".
        when {
            expression.contains("+") -> {
                val list = expression.split("+")
                return list[0].trim().toInt() + list[1].trim().toInt() == answer.toInt()
            }
            expression.contains("-") -> {
                val list = expression.split("-")
                return list[0].trim().toInt() - list[1].trim().toInt() == answer.toInt()
            }
            expression.contains("*") -> {
                val list = expression.split("*")
                return list[0].trim().toInt() * list[1].trim().toInt() == answer.toInt()
            }
            expression.contains("/") -> {
                val list = expression.split("/")
                return list[0].trim().toInt() / list[1].trim().toInt() == answer.toInt()
            }
            else -> return false
        }
    }

    fun wrongAns() {
        // Only when reduceLife returns an empty result is the game over: the clock stops and
        // showGameOver runs the callback.
        if (reduceLife().isEmpty()) {
            timer.stopTimer()
            showGameOver {
                if (isALive) {
                    val intent = Intent(this, TimerResultActivity::class.java)
                    intent.putExtra(AppConstatnts.IK_SCORE, durationInMl)
                    intent.putExtra(AppConstatnts.IK_Game_Over, true)
                    intent.putExtra(AppConstatnts.IK_Game_Level, level)
                    intent.putExtra(AppConstatnts.IK_Game_type, getString(R.string.identical_pair))
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    inner class Adapter : RecyclerView.Adapter<Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.identcalpair_row, parent, false))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * The click listener captures the position from this bind, and every rebind restores the
         * green or white background and the visibility from the shared lists.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {

            Log.d("Test==", "position == $position")
            holder.itemView.findViewById<MySqureTextView>(R.id.txtIdenticalRow).text = data[position]
            if (selectedPair.contains(data[position])) {
                holder.itemView.background = getDrawable(R.drawable.btn_green_background)
            } else {
                holder.itemView.background = getDrawable(R.drawable.btn_white_background)
            }
            if (selectedList.contains(position)) {
                AppLogger.debugLogs("Test==", "selectedList position=$position")
                holder.itemView.makeInvisible()
            } else {
                holder.itemView.makeVisible()
            }
            holder.itemView.setOnClickListener {
                playSound()
                it.elasticAnim()
                // A first tap only records the pick and turns the tile green directly, with no
                // rebind.
                if (selectedPair.size == 0) {
                    selectedPair.add(data[position])
                    selectedList.add(0, position)
                } else {
                    if (selectedPair.size == 1) {
                        // A match appends the second position after the kept first one, so both
                        // tiles become invisible on the rebind.
                        if (checkAnswer(selectedPair[0], data[position])) {
                            AppLogger.debugLogs("Test", "selectedPair.size ${selectedPair.size}")
                            selectedList.add(position)
                            selectedPair.clear()
                        } else {
                            // A mismatch removes the first pick, which was inserted at index 0, so
                            // its tile shows again; then a life is lost.
                            selectedList.removeAt(0)
                            selectedPair.clear()
                            wrongAns()
                        }
                    } else {
                        selectedList.removeAt(0)
                        selectedPair.clear()
                        wrongAns()
                    }

                    notifyDataSetChanged()
                    // The game is won when every position is in selectedList. On a 16-tile board,
                    // the eighth correct pair brings the count to 16.
                    if (selectedList.size == data.size) {
                        val intent = Intent(context, TimerResultActivity::class.java)
                        intent.putExtra(AppConstatnts.IK_SCORE, durationInMl)
                        intent.putExtra(AppConstatnts.IK_Game_Over, false)
                        intent.putExtra(AppConstatnts.IK_Game_Level, level)
                        intent.putExtra(AppConstatnts.IK_Game_type, getString(R.string.identical_pair))
                        startActivity(intent)
                        finish()
                    }
                }
                // This green lasts only until the rebind requested by notifyDataSetChanged, which
                // repaints from the now empty selectedPair.
                holder.itemView.background = getDrawable(R.drawable.btn_green_background)
            }
        }
    }

    /**
     * Holds only the row view; the text view is looked up on each bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
