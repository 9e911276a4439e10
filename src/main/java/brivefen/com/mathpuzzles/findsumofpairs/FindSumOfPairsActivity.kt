/*
 * Runs a timed puzzle where the player taps tiles in pairs whose values must add up to a target
 * number shown on screen. getNumber picks a target and its tile values from
 * ApplicationBootstrap.sumOfPairs and binds them through Adapter. Adapter's click handler gathers
 * two picks in selectedNumber and checks their sum against givenDigit. The Timer subclass records
 * remaining and elapsed milliseconds, which onPause and onResume use to stop and restart the clock
 * without dealing a new puzzle. Once every tile is matched, or wrongAns finds no lives left, the
 * elapsed time goes to TimerResultActivity and this activity finishes.
 */
package brivefen.com.mathpuzzles.findsumofpairs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.extentions.changeDrawableColor
import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.shuffle
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MySqureTextView

import java.util.Collections
import java.util.Random

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.CircleProgressBar
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class FindSumOfPairsActivity : GameBaseActivity()
{
    /**
     * Values picked in the current attempt; the click handler clears it as soon as it holds two,
     * so it never grows past two.
     */
    private var selectedNumber = ArrayList<Int>()
    /**
     * Tile hidden by the first pick of an attempt; wrongAns shows it again after a wrong sum.
     */
    private lateinit var prevView:View
    /**
     * Tile hidden by the second pick; wrongAns restores it together with prevView.
     */
    private lateinit var currentView:View
    /**
     * Target sum for the current puzzle, set by getNumber.
     */
    private var givenDigit:Int = 0
    var isGameOver = false
    private var isPaused = false

    /**
     * Tiles matched so far, raised by two per correct pair; the puzzle is complete when it equals
     * data.size.
     */
    private var totalCount:Int = 0

    private lateinit var timer:Timer

    /**
     * Elapsed milliseconds, sent as the score to TimerResultActivity.
     */
    var durationInMl:Long = 0

    /**
     * Milliseconds left at the last tick; onResume builds a fresh Timer from it after a pause.
     */
    private var currentTime:Long = 1
    /**
     * Starts false and onResume sets it back to false each time, so the start overlay branch runs
     * on every resume.
     */
    var firstTime = false
    private lateinit var data:Array<Int>
    /**
     * True between onResume and onPause; the game-over callback checks it before opening the
     * result screen.
     */
    var isALive = false

    var numberOfPuzzlesSolved = 0

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_sum_of_pairs)
        setTop()
        findViewById<TextView>(R.id.imgScore).makeGone()


        findViewById<ProgressBar>(R.id.progressBar).makeGone()


        // The first timer counts down from the full TIME_HOURS; the pause button stops it and
        // flags isPaused so onResume carries on the clock instead of dealing a new puzzle.
        timer = Timer(AppConstatnts.TIME_HOURS)
        findViewById<TextView>(R.id.imgPause).setOnClickListener {
            val i = Intent(this,PauseActivity::class.java)
            i.putExtra(AppConstatnts.IK_GAME_NAME,AppConstatnts.FROM_FIND_NUMBER)
            i.putExtra(AppConstatnts.IK_IS_SHOW_HTP,false)
            startActivity(i)
            timer.stopTimer()
            isPaused = true
        }
    }

    override fun onResume()
    {
        super.onResume()
        isALive = true
        if (!firstTime)
        {
            findViewById<RelativeLayout>(R.id.startRR).makeVisible()
            AppUtils.startProgressAnim(findViewById<CircleProgressBar>(R.id.startCircle))
            // After 1500 ms the overlay hides and the clock starts. A paused game gets a new Timer
            // built from currentTime, and because onTickTimer subtracts from TIME_HOURS rather
            // than from that new duration, elapsed time carries on: with 3,540,000 ms left out of
            // 3,600,000 it resumes at 60,000. Otherwise the timer starts and getNumber deals a
            // fresh puzzle.
            startHandler.postDelayed(
                {
                    findViewById<RelativeLayout>(R.id.startRR).makeInvisible()
                    if (isPaused)
                    {
                        timer = Timer(currentTime)
                        timer.startTimer()
                    }
                    else
                    {
                        timer.startTimer()
                        getNumber()
                    }
                },1500)
        }
        firstTime = false
    }

    override fun onPause() {
        super.onPause()
        try {
            isALive = false
            isPaused = ::data.isInitialized // a puzzle on the board goes on where it was
            timer.stopTimer()
        }catch (e:Exception){e.printStackTrace()}
    }

    private fun getNumber()
    {
        // The shared list is shuffled in place before a random index is drawn; the pair's first
        // value is the target and its second holds the tile values.
        Collections.shuffle(ApplicationBootstrap.sumOfPairs)
        val r = AppUtils.randInt(0,ApplicationBootstrap.sumOfPairs.size -1,Random())
        findViewById<TextView>(R.id.txtMainNumber).text = "${ApplicationBootstrap.sumOfPairs[r].first}"
        // The color index comes from randInt with a lower bound of 2, the same draw each tile uses
        // in onBindViewHolder.
        findViewById<TextView>(R.id.txtMainNumber).changeDrawableColor(findViewById<TextView>(R.id.txtMainNumber).background, ApplicationBootstrap.colors[AppUtils.randInt(2,ApplicationBootstrap.colors.size -1,Random())])
        // data must be set before the new Adapter is attached, since getItemCount reads it;
        // shuffling gives each puzzle a fresh tile order.
        data = ApplicationBootstrap.sumOfPairs[r].second.shuffle()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = Adapter()
        givenDigit = ApplicationBootstrap.sumOfPairs[r].first
    }

    // Shows the time elapsed since the start of a one-hour countdown
    inner class Timer(duration:Long):AppCountDownTimer(duration,countDownInterval = 1)
    {
        override fun onTickTimer(millisUntilFinished: Long)
        {
            // Remaining time is kept for resuming, and elapsed time is measured from the full
            // TIME_HOURS: 3,595,000 ms left gives 5,000 ms elapsed.
            currentTime = millisUntilFinished
            durationInMl = (AppConstatnts.TIME_HOURS - millisUntilFinished)
            findViewById<TextView>(R.id.txtTimer).text = durationInMl.msToMinSec()
        }

        override fun onFinishTimer() {

        }

    }

    class Holder(view:View):RecyclerView.ViewHolder(view)

    inner class Adapter : RecyclerView.Adapter<Holder>()
    {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.find_all_pairs_row,parent,false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            // One tile per value in data.
            return data.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int)
       {
           holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber).changeDrawableColor(holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber).background, ApplicationBootstrap.colors[AppUtils.randInt(2,ApplicationBootstrap.colors.size -1,Random())])

           holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber).text = "${data[position]}"
            holder.itemView.setOnClickListener {
                val s = holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber).textInt()

                holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber).elasticAnim()
                if (!isGameOver)
                {
                    // The first pick starts the equation text as "value + " and is remembered in
                    // prevView; a second pick is remembered in currentView. Each picked tile is
                    // hidden straight away.
                    if (selectedNumber.size == 0) {
                        findViewById<TextView>(R.id.txtSelected).text = "$s + "
                        holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber).makeGone()
                        prevView = holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber)
                        selectedNumber.add(s)
                    } else {
                        holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber).makeGone()
                        currentView = holder.itemView.findViewById<MySqureTextView>(R.id.txtNumber)
                        selectedNumber.add(s)
                    }
                    playSound()
                    // With two picks the equation is completed, e.g. target 10 with taps 3 then 7
                    // shows "3 + 7 =  10". selectedNumber is cleared on either outcome, so the
                    // next tap begins a new attempt.
                    if (selectedNumber.size == 2) {

                        val sum = selectedNumber[0] + selectedNumber[1]
                        findViewById<TextView>(R.id.txtSelected).text = findViewById<TextView>(R.id.txtSelected).textValue() + "$s = " + " $sum"
                        if (givenDigit == selectedNumber[0] + selectedNumber[1]) {
                            selectedNumber.clear()
                            // A correct pair leaves both tiles hidden; when totalCount reaches
                            // data.size every tile is used, and the elapsed time is reported with
                            // IK_Game_Over false.
                            totalCount+=2
                            if (totalCount == data.size) {
                                selectedNumber.clear()
                                val resultIntent = Intent(baseContext, TimerResultActivity::class.java)
                                resultIntent.putExtra(AppConstatnts.IK_SCORE, durationInMl)
                                resultIntent.putExtra(AppConstatnts.IK_Game_Over, false)
                                resultIntent.putExtra(AppConstatnts.IK_Game_Level, "-1")
                                resultIntent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.FindSumOfPairs)
                                startActivity(resultIntent)
                                finish()
                                numberOfPuzzlesSolved++
                            }
                            // Clears the equation text 200 ms later, leaving the completed sum
                            // briefly on screen.
                            handler.postDelayed(
                                {
                                findViewById<TextView>(R.id.txtSelected).text = ""
                            },200)

                        } else {
                            selectedNumber.clear()
                            playWrongSound()
                            // After 300 ms wrongAns either takes a life or ends the game.
                            handler.postDelayed(
                                {
                                wrongAns()
                            },300)
                        }
                    }
                }
            }
       }

    }

    fun wrongAns()
    {
        // An empty result from reduceLife means no lives remain; isGameOver makes the tile click
        // handler ignore further taps, and the clock stops before the game-over display.
        if (reduceLife().isEmpty())
        {
            isGameOver = true
            timer.stopTimer()
            showGameOver(
                    {
                        // The result screen opens only while the activity is resumed, reporting
                        // the elapsed time with IK_Game_Over true.
                        if (isALive) {
                        isGameOver = true
                        val resultIntent = Intent(this, TimerResultActivity::class.java)
                        resultIntent.putExtra(AppConstatnts.IK_SCORE, durationInMl)
                        resultIntent.putExtra(AppConstatnts.IK_Game_Over, true)
                        resultIntent.putExtra(AppConstatnts.IK_Game_Level, "-1")
                        resultIntent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.FindSumOfPairs)
                        startActivity(resultIntent)
                        finish()
                    }
            })


        }
        else
        {
            // Lives remain, so both tiles of the wrong pair return and the equation text clears
            // for another attempt.
            prevView.makeVisible()
            currentView.makeVisible()
            findViewById<TextView>(R.id.txtSelected).text = ""
        }
    }


}
