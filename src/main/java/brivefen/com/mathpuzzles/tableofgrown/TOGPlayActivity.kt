/*
 * Runs a game that shows the numbers 1 to n² shuffled in a grid, where the player must tap them in
 * ascending order while a clock counts the elapsed time. init builds the shuffled list, the grid
 * adapter and a countdown Timer. onStart shows a 1.5-second intro before starting the clock,
 * onPause stops the clock, and onResume builds a new Timer from the remaining time. Each tap is
 * checked in the adapter against nextInt. A wrong tap goes to wrongAns, and tapping the last
 * number, or an empty result from reduceLife, sends durationInMl to TimerResultActivity.
 */
package brivefen.com.mathpuzzles.tableofgrown

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.toast
import com.brivefen.commons.extentions.vibrate
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager

import kotlinx.android.synthetic.main.activity_togplay.*
import kotlinx.android.synthetic.main.tog_play_row.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class TOGPlayActivity : GameBaseActivity() {
    lateinit var animShake: Animation
    private lateinit var timer: Timer
    var durationInMl: Long = 0
    var isALive: Boolean = false
    /**
     * Becomes true only when the intro delay fires. It keeps onStart from replaying the intro, and
     * it makes onResume skip the restart on first launch, so the clock is not started before the
     * intro ends.
     */
    var firstTime: Boolean = false

    private var isPaused: Boolean = false

    private var numberOfCells: Int = 4
    private var maxNumber: Int = 0
    private lateinit var numbersList: List<Int>
    /**
     * The number the player must tap next. It starts at 1 and stops advancing at maxNumber.
     */
    private var nextInt = 1

    /**
     * The milliseconds remaining at the last tick, which onResume uses to continue the countdown.
     */
    private var currentTime = 1L
    var level = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_togplay)

        imgScore.makeGone()
        progressBar.makeGone()

        init()


    }

    override fun onStart() {
        super.onStart()
        isALive = true
        if (!firstTime) {
            startRR.visibility = View.VISIBLE
            AppUtils.startProgressAnim(startCircle)
            // The clock starts only after this 1500 ms delay, so the intro time is not counted in
            // the score.
            startHandler.postDelayed({
                startRR.visibility = View.GONE
                timer.startTimer()
                firstTime = true
            }, 1500)
        }
    }

    private fun init() {
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake)
        setTop()

        numberOfCells = intent.getIntExtra(AppConstatnts.IK_TOG_COLUMNS, 4)
        level = intent.getStringExtra(AppConstatnts.IK_Game_Level)!!
        rcvTOGPlay.layoutManager = MyGridLayoutManager(this, numberOfCells)
        // Cells equal columns squared. For example, 4 columns give 16 cells that hold the numbers
        // 1 to 16.
        maxNumber = numberOfCells * numberOfCells

        //Generate lists
        numbersList = (1..maxNumber).toList()
        numbersList = numbersList.shuffled()

        txtNextNumber.text = getString(R.string.select, "1")
        rcvTOGPlay.adapter = TOGPlayAdapter(this)

        // Counts down from TIME_HOURS, and the elapsed time is derived from it in onTickTimer.
        timer = Timer(AppConstatnts.TIME_HOURS)

        imgPause.setOnClickListener {
            val intent = Intent(this@TOGPlayActivity, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_TOG)
            startActivity(intent)
            timer.stopTimer()
            isPaused = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstTime) { // the clock started: a return goes on from where it stopped
            // Elapsed time is always computed against TIME_HOURS, so it carries on. For example,
            // after 5000 ms elapsed, currentTime is TIME_HOURS − 5000, and the next tick gives at
            // least 5000 again.
            timer = Timer(currentTime)
            timer.startTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            isALive = false
            // Any exception from stopping the clock is swallowed so that onPause completes.
            timer.cancel()
            timer.stopTimer()
        } catch (e: Exception) {
            e.message
        }
    }


    inner class TOGPlayAdapter(val context: Context) : RecyclerView.Adapter<Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(context).inflate(
                    R.layout.tog_play_row, parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            return numbersList.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {

            holder.itemView.txtNumber.text = numbersList[position].toString()

            holder.itemView.txtNumber.setOnClickListener {
                vibrate()
                playSound()
                it.elasticAnim()
                // Compares the number shown on the tapped cell with nextInt. A mismatch shakes the
                // prompt and calls wrongAns.
                if (holder.itemView.txtNumber.textInt() != nextInt) {
                    wrongAns()
                    vibrate(100)
                    txtNextNumber.startAnimation(animShake)
                } else {
                    // With 16 cells, a correct tap of 1 to 15 advances the prompt, and a correct
                    // tap of 16 ends the round as a win.
                    if (nextInt != maxNumber) {
                        nextInt++
                        txtNextNumber.text = getString(R.string.select, nextInt.toString())
                    } else {
                        //All numbers selected in order.
                        try {
                            timer.cancel()
                        } catch (e: Exception) {
                            e.message
                        }

                        val intent = Intent(context, TimerResultActivity::class.java)
                        // The score is the elapsed time recorded at the last tick. It is sent with
                        // IK_Game_Over set to false.
                        intent.putExtra(AppConstatnts.IK_SCORE, durationInMl)
                        intent.putExtra(AppConstatnts.IK_Game_Over, false)
                        intent.putExtra(AppConstatnts.IK_Game_Level, level)
                        intent.putExtra(AppConstatnts.IK_Game_type, getString(R.string.table_of_grown))
                        startActivity(intent)
                        finish()

                    }
                }
            }

        }

    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * Ends the game only when reduceLife returns an empty result. It then stops the clock and, in
     * the showGameOver callback, opens the result screen only if the activity is still in the
     * foreground. isALive is set in onStart and cleared in onPause.
     */
    fun wrongAns() {
        if (reduceLife().isEmpty()) {
            timer.stopTimer()
            this@TOGPlayActivity.toast("game over")

            showGameOver {
                if (isALive) {
                    val intent = Intent(this@TOGPlayActivity, TimerResultActivity::class.java)
                    intent.putExtra(AppConstatnts.IK_SCORE, durationInMl)
                    intent.putExtra(AppConstatnts.IK_Game_Over, true)
                    intent.putExtra(AppConstatnts.IK_Game_Level, level)
                    intent.putExtra(AppConstatnts.IK_Game_type, getString(R.string.table_of_grown))
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * Ticks every 1 ms. Each tick stores the remaining time and the elapsed time and shows the
     * elapsed time as minutes and seconds.
     */
    inner class Timer(duration: Long) : AppCountDownTimer(duration, 1) {
        override fun onTickTimer(millisUntilFinished: Long) {
            currentTime = millisUntilFinished
            durationInMl = AppConstatnts.TIME_HOURS - millisUntilFinished
            txtTimer.text = msToMinSec(durationInMl)
        }

        override fun onFinishTimer() {}
    }


}
