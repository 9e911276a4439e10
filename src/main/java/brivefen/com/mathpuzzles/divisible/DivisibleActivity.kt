/*
 * Runs a timed tap game: each round scatters numbered circles over a layout, and the player must
 * tap every number divisible by the shown divisor before the round timer runs out. onResume shows
 * a start overlay, then addViews builds a round from ApplicationBootstrap.divisibleNumberList and
 * starts a QuestionTimer alongside a progress-bar animation. The shared onClick listener counts
 * down the divisible circles left; clearing them scores a point and builds the next round, while a
 * wrong tap costs a life or, with none left, ends the game. Every ending goes through
 * moveToNextScreen, which opens ResultActivityNew and finishes this activity.
 */
package brivefen.com.mathpuzzles.divisible

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.CycleInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.brivefen.commons.extentions.changeDrawableColor
import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.shuffle
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue

import java.util.Collections
import java.util.Random

import kotlinx.android.synthetic.main.activity_divisible.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class DivisibleActivity : GameBaseActivity() {

    /**
     * Started only after a wrong tap with no lives left, so the game-over label stays on screen
     * before the results open.
     */
    private var wrongAnsTimer: CountDownTimer? = null

    /**
     * Counts down the given time, then reports a wrong-answer ending; the isFinishing check avoids
     * opening results from an activity that is already closing.
     */
    inner class WrongAns(time :Long,tick : Long) : CountDownTimer(time,tick) {
        override fun onFinish() {
            if(!isFinishing)
                moveToNextScreen(true)
        }
        override fun onTick(millisUntilFinished: Long) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_divisible)

        (0..5).forEach {
            currentQuestion = 0
            gameList.add(ApplicationBootstrap.divisibleNumberList[it])
        }
        setTop()
        gameTime = 30
        txtScore.text = "0"

        imgPause.setOnClickListener {
            it.elasticAnim()
            val intent = Intent(this@DivisibleActivity, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_QuickGame)
            startActivity(intent)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (addParentLayout != null) {
            // Placement bounds are the layout size less a margin so circles stay inside; addViews
            // recomputes them with a larger margin each round.
            maxHeight = addParentLayout.height - 150
            maxWidth = addParentLayout.width - 150
        }
    }

    private var maxWidth = 400
    private var maxHeight = 800
    private var maxElements = 3
    private var gameLevel = 1
    private var divisibleBy = 5

    /**
     * Whole seconds left in the current round, written by QuestionTimer.
     */
    var gameTimeForText = 10
    var gameTime = 10
    var gameTimeFixed = 10
    var firstTime = false
    /**
     * Last tapped number, used in the wrong-answer message built by moveToNextScreen.
     */
    private var selectedAns = -1


    /**
     * Divisible circles still on screen in this round.
     */
    private var numberOfCorrectAnswers = 0


    /**
     * Builds one round: resets the counter, clears old circles, creates a fresh QuestionTimer for
     * this round's length and restarts the progress bar. The caller must start timer afterwards,
     * as onResume and onClick do.
     */
    private fun addViews() {
        numberOfCorrectAnswers = 0
        addParentLayout.removeAllViews()
        // Time per question shrinks as the game progresses
        gameTimeFixed = when (currentQuestion) {
            in 0..3 -> 10
            in 4..8 -> 7
            else -> 4
        }
        timer = QuestionTimer(
            gameTimeFixed * 1000L
        )
        setProgressAnimate(0)
        if (addParentLayout != null) {
            maxHeight = addParentLayout.height - 200
            maxWidth = addParentLayout.width - 200
        }

        // Tints the divisor label with a random palette colour, skipping the first two palette
        // entries.
        txtDivisibleBy.changeDrawableColor(
            txtDivisibleBy.background,
            ApplicationBootstrap.colors[AppUtils.randInt(2, ApplicationBootstrap.colors.size - 1, Random())]
        )
        // Requests maxElements*2-1 positions, five with the default of 3; each position index also
        // picks a number from the six-element arrays below.
        val coordinates: ArrayList<Pair<Int, Int>> =
            AppUtils.randomXY(maxHeight, maxElements * 2 - 1, maxWidth)
        // Past the end of the list the index falls back to 5, which then takes the shuffled branch
        // below.
        if (currentQuestion > ApplicationBootstrap.divisibleNumberList.size - 1) {
            currentQuestion = 5
        }

        var numberList = ApplicationBootstrap.divisibleNumberList[currentQuestion]
        // From index 6 on, the first pass shuffles the shared list in place but keeps the entry
        // already read; later passes shuffle gameList and take entry currentQuestion modulo its
        // size, e.g. index 8 with six entries gives entry 2.
        if (currentQuestion > 5) {
            if (!isListShuffled) {
                isListShuffled = true
                Collections.shuffle(ApplicationBootstrap.divisibleNumberList)
            } else {
                Collections.shuffle(gameList)
                numberList = gameList[currentQuestion % gameList.size]
            }
        }
        // Incremented after use, so the timing choice above sees how many rounds were already
        // built.
        currentQuestion++
        divisibleBy = numberList.first
        txtDivisibleBy.text =
            getString(R.string.divisible_by, divisibleBy.toString())
        var evenList = IntArray(6)
        var oddList = IntArray(6)

        // Copies the six values of each array and shuffles the copies, leaving the shared entry's
        // arrays in their order.
        if (gameLevel < 3) {
            (0..5).forEach {
                evenList[it] = numberList.second[it]
                oddList[it] = numberList.third[it]
            }
            evenList.shuffle()
            oddList.shuffle()
        } else {
            evenList = numberList.second.shuffle()
            oddList = numberList.third.shuffle()
        }

        // Even positions get divisible numbers, odd positions get the others
        coordinates.forEachIndexed { index, element ->
            if (index % 2 == 0) {
                // Each even slot adds one circle that must be tapped; five positions give three
                // (0, 2, 4), and onClick ends the round when this count returns to zero.
                numberOfCorrectAnswers++
                addViewToParent(
                    evenList[index].toString(),
                    element.first,
                    element.second,
                    false,
                    index
                )
            } else {
                addViewToParent(oddList[index].toString(), element.first, element.second, false, index)
            }
        }
    }

    /**
     * Cancels the question timer, guarded because it may not exist yet, then passes the score and
     * answer text to the result screen. Time-up text is the default; a wrong-answer ending
     * replaces it with a message built from the tapped number and the divisor.
     */
    fun moveToNextScreen(isFromWrongAns: Boolean) {
        if(::timer.isInitialized)
            timer.cancel()
        val intent = Intent(applicationContext, ResultActivityNew::class.java)
        intent.putExtra(AppConstatnts.IK_SCORE, txtScore.textValue())
        intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER, getString(R.string.time_up))
        intent.putExtra(AppConstatnts.IK_SELECTED_ANSWER, "")
        if(isFromWrongAns) {
            intent.putExtra(AppConstatnts.IK_TIME_UP, true)
            intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER,getString(R.string.not_divisible,selectedAns.toString(),divisibleBy.toString()))
        }
        intent.putExtra(AppConstatnts.IK_Game_type,AppConstatnts.divisibleBy)
        startActivity(intent)
        finish()
    }


    var isListShuffled = false

    private fun addViewToParent(
        number: String,
        marginLeft: Int, marginTop: Int, anim: Boolean = false, pos: Int
    ) {
        Log.d("Test==", "number == $number +marginLeft == $marginLeft marginTop $marginTop")
        val random = Random()
        // Each circle gets a random palette colour, applied as a SRC_IN filter over a white circle
        // drawable.
        val index = AppUtils.randInt(0, AppConstatnts.colors.size - 1, random)
        val text = TextView(this)
        text.setTextColor(resources.getColor(R.color.md_grey_white))
        text.textSize = 20f
        text.typeface = Typeface.DEFAULT_BOLD
        text.setOnClickListener(onClick)
        text.gravity = Gravity.CENTER
        val shape = resources.getDrawable(R.drawable.circle_white)
        shape.colorFilter = PorterDuffColorFilter(AppConstatnts.colors[index], PorterDuff.Mode.SRC_IN)
        text.setBackgroundDrawable(shape)
        text.text = number

        val buttonSize = resources.getDimension(R.dimen.sp_48).toInt()
        val layoutParams = RelativeLayout.LayoutParams(buttonSize, buttonSize)
        layoutParams.leftMargin = marginLeft
        layoutParams.topMargin = marginTop
        if (anim) {
            text.alpha = 0f
        }
        addParentLayout.addView(text, layoutParams)
    }


    /**
     * Wrapped in try because progressAnimation is lateinit and throws if read before any round has
     * started.
     */
    private fun stopProgressAnimation() {
        try {
            progressBar.clearAnimation()
            progressBar.animate().cancel()
            progressAnimation.cancel()
        } catch (e: Exception) {
            e.toString()
        }
    }


    /**
     * Stops the round timer and progress bar while paused; exceptions such as an uninitialized
     * lateinit field are only printed.
     */
    override fun onPause() {
        super.onPause()
        try {
            timer.cancel()
            progressAnimation.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if(::progressAnimation.isInitialized)
                progressAnimation.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * With firstTime false, as it is at start and after each resume, every resume shows the start
     * overlay for 1500 ms before play begins.
     */
    override fun onResume() {
        super.onResume()
        if (!firstTime) {
            startRR.makeVisible()
            AppUtils.startProgressAnim(startCircle)
            startHandler.postDelayed({
                startRR.makeInvisible()
                // When pauseGame is set, play continues with a timer of 10 seconds minus
                // gameTimeForText, e.g. 4 left gives 6000 ms; otherwise a fresh round is built.
                if (pauseGame) {
                    setProgressAnimate((10 - gameTimeForText) * 1000)
                    timer = QuestionTimer(
                        (10 - gameTimeForText) * 1000L
                    )
                }else{
                    addViews()
                }
                timer.start()
            }, 1500)

        }
        firstTime = false
    }

    var pauseGame = false


    var selectedNumbers = 0


    /**
     * Reads the tapped circle's number and tests it with the remainder operator, e.g. 35 % 5 == 0
     * counts as correct.
     */
    private val onClick = View.OnClickListener { view ->
        view.elasticAnim()
        ViewCompat.animate(view).setDuration(200).scaleX(0.8f).scaleY(0.8f).setInterpolator(
            CycleInterpolator(0.5f)
        ).start()
        selectedAns = (view as TextView).textInt()
        val isDivisible = selectedAns % divisibleBy == 0
        if (isDivisible) {
            playSound()
            // A correct circle is removed so it cannot be tapped and counted twice.
            numberOfCorrectAnswers--
            addParentLayout.removeView(view)
            // Last divisible circle cleared: the old timer and progress stop before addViews
            // replaces them, the new timer starts, and the score rises by one, an empty score text
            // being reset to 0 instead.
            if (numberOfCorrectAnswers == 0) {
                timer.cancel()
                stopProgressAnimation()
                setProgressAnimate(0)
                addViews()
                timer.start()
                txtScore.text = if (txtScore.text.toString().isNotEmpty()) (txtScore.textInt() + 1).toString() else (0).toString()
            }
        } else {
            playWrongSound()
            // A non-empty life label means lives remain, so reduceLife handles it; otherwise play
            // stops and WrongAns opens the results after AppConstatnts.MOVE_NXT_GAME_OVER ms.
            if(imgLife.textValue().isNotEmpty()) {
                reduceLife()
            } else {
                timer.cancel()
                stopProgressAnimation()
                txtGameOver.makeVisible()
                wrongAnsTimer = WrongAns(AppConstatnts.MOVE_NXT_GAME_OVER,1000)
                wrongAnsTimer?.start()
            }
        }
    }


    private lateinit var progressAnimation: ObjectAnimator

    /**
     * Animates the bar from progressFrom*100 to its maximum across the round; with gameTimeFixed
     * 10 the maximum is 900 and the run lasts 10000 ms, matching the timer. Each call replaces
     * progressAnimation.
     */
    private fun setProgressAnimate(progressFrom: Int) {
        progressBar.max = (gameTimeFixed - 1) * 100
        progressAnimation =
            ObjectAnimator.ofInt(progressBar, "progress", progressFrom * 100, (gameTimeFixed - 1) * 100)
        progressAnimation.duration = (gameTimeFixed * 1000).toLong()
        progressAnimation.interpolator = AccelerateDecelerateInterpolator()
        progressAnimation.start()
    }

    /**
     * Ticks each second, storing whole seconds left (6500 ms gives 6) for the label and for
     * resuming; on expiry it shows the time-up message, then opens results.
     */
    inner class QuestionTimer(duration: Long) :
        AppCountDownTimer(millisInFuture = duration, countDownInterval = 1000) {
        override fun onTickTimer(millisUntilFinished: Long) {
            gameTimeForText = (millisUntilFinished / 1000).toInt()
            txtTimer.text = gameTimeForText.toString()
        }
        override fun onFinishTimer() {
            if(!isFinishing) {
                showTimeUp {
                    moveToNextScreen(false)
                }
            }
        }
    }

    /**
     * Replaced by each addViews call and by the paused-resume path; read by onClick, onPause and
     * moveToNextScreen.
     */
    lateinit var timer: QuestionTimer


    private var currentQuestion = 0
    /**
     * Each entry holds a divisor, the numbers placed in even slots and those placed in odd slots.
     */
    var gameList: ArrayList<Triple<Int, IntArray, IntArray>> = ArrayList()

}
