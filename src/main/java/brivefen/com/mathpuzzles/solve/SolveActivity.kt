/*
 * Runs a timed game in which the player taps the circle holding the right number. Each round shows
 * a description from ApplicationBootstrap.smallestNumbers and places that entry's numbers as
 * coloured round TextViews at random spots in parentLayout. onResume shows a start overlay for
 * 1500 ms, then starts a QuestionTimer and the progress bar, and setData loads a question. A right
 * tap raises the score and loads the next question, whose time limit shrinks as the count grows. A
 * wrong tap shakes the right circle, then either costs a life or, when no lives remain, shows game
 * over and opens the result screen 3 s later.
 */
package brivefen.com.mathpuzzles.solve

import android.animation.AnimatorSet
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
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.shuffle
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.vibrate

import java.util.Collections
import java.util.Random

import kotlinx.android.synthetic.main.activity_solve.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class SolveActivity : GameBaseActivity() {


    /**
     * Counts questions loaded, and setData raises it first thing; value 1 marks the first load,
     * which keeps the timer onResume already started.
     */
    var questionNumber = 0
    /**
     * Position in the shuffled question list; setData wraps it back to 0 after the last entry.
     */
    private var questionIndex = 0
    lateinit var timer: QuestionTimer
    var wrongAnsTimer: CountDownTimer? = null
    var pauseGame = false
    /**
     * Blocks further taps until the current one is resolved. A right tap clears it at once, a
     * wrong tap clears it after the shake only when a life remains, so taps stay ignored once the
     * game is over.
     */
    var isUserTap = false
    var isEndGame = false
    private var progressAnimation: ObjectAnimator? = null
    var firstTime = false

    /**
     * Fallback bounds for random placement, replaced by the layout's measured size minus 150 once
     * it has one.
     */
    private var maxHeight = 800
    private var maxWidth = 400


    /**
     * Correct answer of the current question; -1 until the first question loads.
     */
    private var selectedAns = -1


    /**
     * Last tapped number, sent to the result screen.
     */
    var selectedNumbers: String = "0"
    var gameTime = 10
    /**
     * Whole seconds left as of the last timer tick; after a pause onResume restarts the timer with
     * this much time.
     */
    var gameTimeForText = 10
    var gameTimeFixed = 10  // questions 1-3: 10, questions 4-8: 7, from question 9: 4

    private val onClick = View.OnClickListener { view ->
        if (!isUserTap) {
            view.elasticAnim()
            isUserTap = true
            stopProgressAnimation()
            val clickedNumber = (view as TextView).textInt()
            selectedNumbers = clickedNumber.toString()

            // A right tap clears the circles, bumps the score and loads the next question straight
            // away.
            if (clickedNumber == selectedAns) {
                parentLayout.removeAllViews()
                isUserTap = false
                // Score text goes from "4" to "5"; empty text is written as 0.
                findViewById<TextView>(R.id.txtScore).text = (if (findViewById<TextView>(R.id.txtScore).text.toString().isEmpty()) 0 else findViewById<TextView>(R.id.txtScore).textInt() + 1).toString()
                setData()
                playSound()
            }
            else {
                vibrate(100)
                //shake the correct answer, then take a life or end the game
                var i = 0
                // Looks for each circle whose number equals the right answer and shakes it for
                // 1000 ms; the life check runs in the shake callback.
                while (i < parentLayout.childCount) {
                    if (selectedAns == (parentLayout.getChildAt(i) as TextView).textInt()) {
                        AnimationUtils.shakeAnimation(parentLayout.getChildAt(i), 1000) {
                            parentLayout.removeAllViews()
                            // An empty imgLife text means no lives are left.
                            if(imgLife.textValue().isNotEmpty()){
                                reduceLife()
                                isUserTap = false
                                setData()
                            }else{
                                if(!isEndGame){
                                    stopProgressAnimation()
                                    timer.stopTimer()
                                    txtGameOver.makeVisible()
                                    // After 3000 ms WrongAns calls moveToNextScreen(true), so no
                                    // time-up flag is sent.
                                    wrongAnsTimer = WrongAns(3000,1000)
                                    wrongAnsTimer!!.start()
                                }
                            }
                        }
                    }
                    i++
                }
            }
        }
    }

    inner class WrongAns(time: Long, tick: Long) : CountDownTimer(time, tick) {

        override fun onFinish() {
            moveToNextScreen(true)
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_solve)

        // Reorders the shared question list, so each launch walks it in a new order from
        // questionIndex 0.
        Collections.shuffle(ApplicationBootstrap.smallestNumbers)

        // Before the first layout pass these sizes are normally 0, which makes setData fall back
        // to 1000 by 1400.
        maxHeight = parentLayout.height
        maxWidth = parentLayout.width
        setTop()
        txtScore.text = "0"
        imgPause.setOnClickListener {
            val intent = Intent(this, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_QuickGame)
            startActivity(intent)
            // Marks a paused game only if a timer exists, so onResume continues the question
            // instead of loading a new one.
            pauseGame = ::timer.isInitialized
        }
    }


    fun setData() {
        questionNumber++
        gameTimeFixed = if (questionNumber in 0..3) 10 else if (questionNumber in 4..8) 7 else 4
        // Replaces the running timer and progress bar with fresh ones sized to this question's
        // limit.
        if (questionNumber != 1) {
            timer.stopTimer()
            stopProgressAnimation()
            timer = QuestionTimer(gameTimeFixed * 1000L)
            timer.start()
            setProgressAnimate(0)
        }
        parentLayout.removeAllViews()


        if (questionIndex == ApplicationBootstrap.smallestNumbers.size) questionIndex = 0
        // correctAnswer must parse as an Int, since selectedAns is compared with each circle's
        // number.
        val (description, correctAnswer, associatedNumbers) = ApplicationBootstrap.smallestNumbers[questionIndex]
        questionIndex += 1
        txtDescTop.makeVisible()
        ObjectAnimator
                .ofFloat(txtDescTop, "translationX", 0f, 5f, -5f, 10f, -10f, 15f, -15f, 3f, -3f, 0f)
                .setDuration(500).start()

        txtDescTop.text = description
        selectedAns = correctAnswer.toInt()
        //Shuffle the array
        val shuffledArray = associatedNumbers.shuffle()
        //CUSTOM SIZE
        if (maxWidth == 0) {
            maxWidth = 1000
            maxHeight = 1400
        }
        // Holding 150 back from the width and height keeps circles placed near the maximum margin
        // inside the layout.
        if (parentLayout.height > 0) {
            maxHeight = parentLayout.height - 150
            maxWidth = parentLayout.width - 150
        }
        //GET ALL CO-X CO-Y for child
        val xyArrayList = AppUtils.randomXY(maxHeight, shuffledArray.size, maxWidth)

        for (i in shuffledArray.indices) {
            addViewToParent(shuffledArray[i].toString(), xyArrayList[i].first, xyArrayList[i].second)
        }
        //ON START ALL BUTTONS SCALE UP
        val countItems = parentLayout.childCount
        // The range runs one index past the last child; getChildAt returns null there, which the
        // null check skips.
        for (i in 0..countItems) {
            val currentButton = parentLayout.getChildAt(i)
            if (currentButton != null) {
                val animatorSet = AnimatorSet()
                animatorSet.duration = 300
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(currentButton, "scaleX", 0f, 1f),
                        ObjectAnimator.ofFloat(currentButton, "scaleY", 0f, 1f),
                        ObjectAnimator.ofFloat(currentButton, "alpha", 0f, 1f)
                )
                animatorSet.start()
            }
        }
    }


    /**
     * Refreshes the bounds once the window has focus, when the layout has its real size.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (parentLayout != null) {
            maxHeight = parentLayout.height - 150
            maxWidth = parentLayout.width - 150
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            progressAnimation?.cancel()
            wrongAnsTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Builds one round, tinted, tappable number circle and places it at the given margins inside
     * the RelativeLayout.
     */
    private fun addViewToParent(number: String, marginLeft: Int, marginTop: Int) {
        Log.d("Test==", "number == $number +marginLeft == $marginLeft marginTop $marginTop")
        // Picks the circle colour from AppConstatnts.colors through AppUtils.randInt.
        val customColor = AppConstatnts.colors[AppUtils.randInt(0, AppConstatnts.colors.size - 1, Random())]
        val text = TextView(this)
        text.textSize = 20f
        text.typeface = Typeface.DEFAULT_BOLD
        text.setOnClickListener(onClick)
        text.setPadding(10, 10, 10, 10)
        text.gravity = Gravity.CENTER
        text.text = number
        text.setTextColor(resources.getColor(R.color.md_grey_white))
        val shape = resources.getDrawable(R.drawable.circle_white)
        shape.colorFilter = PorterDuffColorFilter(customColor, PorterDuff.Mode.SRC_IN)
        text.setBackgroundDrawable(shape)


        val buttonSize = resources.getDimension(R.dimen.sp_48).toInt()

        val layoutParams = RelativeLayout.LayoutParams(buttonSize, buttonSize)
        layoutParams.leftMargin = marginLeft
        layoutParams.topMargin = marginTop

        parentLayout.addView(text, layoutParams)
        parentLayout.makeVisible()
    }


    /**
     * firstTime is set to false at the end of every call, so the 1500 ms start overlay runs on
     * each resume, including after a pause.
     */
    override fun onResume() {
        super.onResume()
        if (!firstTime) {
            startRR.makeVisible()
            AppUtils.startProgressAnim(startCircle)
            startHandler.postDelayed({
                startRR.makeInvisible()
                if (pauseGame) {
                    // Resumed game: the timer gets the remaining seconds and the bar starts from
                    // the elapsed ones, for example limit 7 with 4 left starts at 300 of 600, and
                    // no new question is loaded.
                    timer = QuestionTimer(gameTimeForText * 1000L)

                    setProgressAnimate(gameTimeFixed - gameTimeForText)
                } else {
                    timer = QuestionTimer(gameTimeFixed * 1000L)
                    setProgressAnimate(0)
                    setData()
                }

                timer.start()
            }, 1500)
        }
        firstTime = false
    }

    /**
     * The bar's maximum is (limit - 1) * 100, so a 10 s limit gives 900, animated from
     * progressFrom * 100 up to 900 over 10000 ms.
     */
    private fun setProgressAnimate(progressFrom: Int) {
        progressBar.max = (gameTimeFixed - 1) * 100
        progressAnimation = ObjectAnimator.ofInt(progressBar, "progress", progressFrom * 100, (gameTimeFixed - 1) * 100)
        progressAnimation!!.duration = gameTimeFixed * 1000L
        progressAnimation!!.interpolator = AccelerateDecelerateInterpolator()
        progressAnimation!!.start()
    }

    /**
     * Any failure while cancelling is caught and ignored.
     */
    fun stopProgressAnimation() {
        try {
            progressBar.clearAnimation()
            progressBar.animate().cancel()
            if (progressAnimation != null)
                progressAnimation!!.cancel()
        } catch (exception: Exception) {
            exception.toString()
        }

    }


    override fun onPause() {
        super.onPause()
        try {
            // If no timer was made yet, reading the lateinit property throws and the catch below
            // absorbs it.
            timer.cancel()

            if (progressAnimation != null)
                progressAnimation!!.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Ticks once per second; each tick stores and shows the remaining whole seconds, which a pause
     * later reuses.
     */
    inner class QuestionTimer(duration: Long) : AppCountDownTimer(duration, 1000) {
        override fun onTickTimer(millisUntilFinished: Long) {
            gameTimeForText = (millisUntilFinished / 1000).toInt()
            txtTimer.text = gameTimeForText.toString()
        }

        override fun onFinishTimer() {
            // Shows the time-up display first, then opens the result screen marked as time-up.
            showTimeUp{
                moveToNextScreen(false)
            }
        }
    }

    /**
     * Opens the result screen with the score, the right answer and the last tapped number, then
     * finishes so Back does not return to this game.
     */
    fun moveToNextScreen(isFromWrongAns: Boolean) {
        // Checked because the timer is lateinit and may never have started.
        if (::timer.isInitialized)
            timer.cancel()

        val returnIntent = Intent(applicationContext, ResultActivityNew::class.java)
        returnIntent.putExtra(AppConstatnts.IK_SCORE, txtScore.textValue())
        returnIntent.putExtra(AppConstatnts.IK_CORRECT_ANSWER, selectedAns.toString())
        returnIntent.putExtra(AppConstatnts.IK_SELECTED_ANSWER, selectedNumbers)
        if (!isFromWrongAns)
            returnIntent.putExtra(AppConstatnts.IK_TIME_UP, true)
        returnIntent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.Solve)
        startActivity(returnIntent)
        finish()
    }

}
