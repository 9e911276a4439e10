/*
 * Runs a timed quiz where each question is shown with a missing symbol and the player picks one of
 * four operator buttons. onResume builds the views once, shows a 1.5 second start circle, then
 * either starts a fresh question or resumes a paused countdown from the seconds still on screen. A
 * QuestionTimer and a progress-bar animation run side by side for gameTime seconds. A right answer
 * adds a point and loads the next question. A wrong answer or a timeout leads through
 * moveToNextScreen to ResultActivityNew, with the score, the solved equation and the player's
 * pick.
 */
package brivefen.com.mathpuzzles.findsymbol

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.RelativeLayout

import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.toast

import java.util.Collections
import java.util.Random

import kotlinx.android.synthetic.main.activity_find_symbols.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.CircleProgressBar
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen

class FindSymbolsActivity : GameBaseActivity() {
    /**
     * Inflated once in init, and also the guard onResume checks so init never runs twice.
     */
    lateinit var fourOptionsView: View
    lateinit var timer: QuestionTimer
    /**
     * Display form of the right operator for the current question, compared by text against each
     * button's label.
     */
    var correctAnswer: String = "0"
    lateinit var context: Context
    /**
     * Left empty by getQuestion and filled only on a wrong pick, so an empty value tells the
     * result screen the time ran out.
     */
    var selectedNumber: String = ""
    lateinit var wrongAnswerTimer: WrongAns
    /**
     * Seconds allowed per question; the countdown, the progress bar and the resume arithmetic are
     * all scaled from it.
     */
    var gameTime = 10
    lateinit var animation: ObjectAnimator
    /**
     * Set when the pause screen opens, so the next onResume continues the old countdown instead of
     * starting a new question.
     */
    var pauseGame: Boolean = false

    lateinit var gameData: ArrayList<Pair<String, Int>>
    var from: Int = AppConstatnts.FROM_HOME
    val correctAnswerList = ArrayList<String>()
    var currentQuestionNumber=0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_symbols)

    }

    private fun init() {
        // Inflated with attachToRoot false and then added by hand, so the view reference is kept
        // for the later findViewById calls.
        fourOptionsView = LayoutInflater.from(this).inflate(R.layout.four_options, parentLayout, false)
        parentLayout.addView(fourOptionsView)


        fourOptionsView.findViewById<Button>(R.id.question1).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question2).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question3).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question4).setOnClickListener { onClick(it) }

        txtScore.setText("0")
        imgLife.makeGone()

        gameData = ApplicationBootstrap.findSymbolList
        // Shuffles in place the list that gameData refers to.
        Collections.shuffle(gameData)
        // The circle only becomes visible after a wrong answer, so tapping it skips the 3 second
        // wait before the result screen.
        circularProgress.setOnClickListener {
            moveToNextScreen()

        }
        context = this


        setTop()
        hideEndGame()
        imgPause.setOnClickListener {
            val intent = Intent(this, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_QuickGame)
            startActivity(intent)
            pauseGame = true
            // The bar animation is not cancelled here; onPause cancels it when the pause screen
            // covers this one.
            timer.cancel()
        }
    }

    private fun setData() {
        getQuestion()
        // A tick of 100 ms keeps the on-screen seconds close to the real remaining time.
        timer = QuestionTimer((1000L * gameTime), 100L)
        timer.start()
        setProgressAnimate(0)
        txtTimer.setText(gameTime.toString())
    }

    var firstTime = false
    var isActivityLive = false
    override fun onResume() {
        super.onResume()
        if (!firstTime) {
            if (!::fourOptionsView.isInitialized) {
                init()
            }
            isActivityLive = true
            // This local hides the synthetic circularProgress, so the start animation runs on the
            // startCircle view instead.
            val circularProgress = findViewById<CircleProgressBar>(R.id.startCircle)
            AppUtils.startProgressAnim(circularProgress)
            // The callback checks isActivityLive, which onPause clears, so a delay that ends after
            // the screen is left does nothing.
            startHandler.postDelayed({
                if (isActivityLive) {
                    findViewById<RelativeLayout>(R.id.startRR).visibility = View.GONE
                    // Resume case, for example with 6 on screen and gameTime 10: a 6000 ms timer
                    // starts and the bar restarts from 4, which is 400 of 1000.
                    if (txtTimer.textInt() <= gameTime && pauseGame) {
                        pauseGame = false
                        timer = QuestionTimer(1000L * txtTimer.textInt(), 100L)
                        timer.start()
                        setProgressAnimate(gameTime - txtTimer.textInt())
                    } else {
                        setData()
                    }
                }

            }, 1500)
        }
        // firstTime is never set true in this class, so this block runs on every resume, with the
        // views built only on the first one.
        firstTime = false
    }

    /**
     * progressFrom is in whole seconds: with gameTime 10, each second is 100 of the 1000 steps.
     * From 0 the bar runs 0 to 1000 in 10000 ms; from 4 it runs 400 to 1000 in 6000 ms.
     */
    private fun setProgressAnimate(progressFrom: Int) {
        progressBar.max = 1000
        animation = ObjectAnimator.ofInt(progressBar, "progress", progressFrom * 100, 1000).also {
            it.duration = (1000L * (gameTime - progressFrom))
            it.interpolator = AccelerateDecelerateInterpolator()
            it.start()
        }
    }

    private fun wrongButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_red_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    private fun correctButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_green_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }


    private fun getQuestion() {
        selectedNumber = ""
        val allOperators = RandomQuestionGen.getAllOperators()
          // Each pair holds the question text with its gap and an operator code that
          // getOperatorInString turns into the symbol on the buttons.
          var pairData = gameData[AppUtils.randInt(0,gameData.size-1,Random())]
          txtQuestion.setText(pairData.first)
          // If checkQuestion accepts the text, a new pair is drawn by recursion and this call
          // returns, so the rest runs only once, for the final question.
          if(checkQuestion(txtQuestion.textValue())){
              getQuestion()
              return
          }

          fourOptionsView.findViewById<Button>(R.id.question1).setTextSize(32f)

          fourOptionsView.findViewById<Button>(R.id.question2).setTextSize(32f)

          fourOptionsView.findViewById<Button>(R.id.question3).setTextSize(32f)

          fourOptionsView.findViewById<Button>(R.id.question4).setTextSize(32f)

          // The buttons always show the first four entries of getAllOperators, in that order; only
          // correctAnswer changes per question.
          correctAnswer = AppConstatnts.getOperatorInString(pairData.second)
          fourOptionsView.findViewById<Button>(R.id.question1).setText(AppConstatnts.getOperatorInString(allOperators[0]))

          fourOptionsView.findViewById<Button>(R.id.question2).setText(AppConstatnts.getOperatorInString(allOperators[1]))

          fourOptionsView.findViewById<Button>(R.id.question3).setText(AppConstatnts.getOperatorInString(allOperators[2]))

          fourOptionsView.findViewById<Button>(R.id.question4).setText(AppConstatnts.getOperatorInString(allOperators[3]))

           currentQuestionNumber++


    }

    private fun stopProgressAnimation() {
        // animation is lateinit, so cancel throws if no question has started yet; the catch
        // ignores it.
        try {
            progressBar.clearAnimation()
            progressBar.animate().cancel()
            animation.cancel()
        } catch (e: Exception) {
            e.toString()
        }
    }

    fun moveToNextScreen() {
        val intent = Intent(context, ResultActivityNew::class.java)
        intent.putExtra(AppConstatnts.IK_SCORE, txtScore.textValue())
        // The "?" gap in the question is filled with the right symbol, so the result screen gets
        // the solved equation.
        intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER, txtQuestion.text.toString().replace("?", correctAnswer))
        intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER_Letter, correctAnswer)
        intent.putExtra(AppConstatnts.IK_SELECTED_ANSWER, selectedNumber)
        intent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.FindSymbol)
        if (selectedNumber == "") {
            intent.putExtra(AppConstatnts.IK_TIME_UP, true)
        }
        startActivity(intent)
        // The result screen replaces this one, so going back from it does not return to a finished
        // round.
        finish()
    }


    private fun setcircularProgressAnimate() {
        circularProgress.visibility = View.VISIBLE
        // Runs 0 to 3000 in 3000 ms, the same length as the WrongAns timer, so the circle is full
        // when the result screen opens.
        circularProgress.max = 3000
        ObjectAnimator.ofInt(circularProgress, "progress", 0, 3000).also {
            it.duration = 3000L
            it.interpolator = AccelerateDecelerateInterpolator()
            it.start()
        }
    }


    override fun onPause() {
        super.onPause()
        try {
            // Cleared first so the pending start callback is ignored. wrongAnswerTimer is
            // cancelled last, because it is still uninitialised unless a wrong answer happened,
            // and its exception would skip the cancels after it.
            isActivityLive = false
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onClick(it: View) {
        it.elasticAnim()
        // Stops the countdown first, so a timeout cannot fire while the answer is being handled.
        timer.cancel()
        vibrate()
        playSound()
        val isCorrect = when (it.id) {
            R.id.question1 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question1).text == correctAnswer) true
                else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question1).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById<Button>(R.id.question1))
                    false
                }
            }
            R.id.question2 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question2).text == correctAnswer) true
                else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question2).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById<Button>(R.id.question2))
                    false
                }
            }
            R.id.question3 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question3).text == correctAnswer) true
                else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question3).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById<Button>(R.id.question3))
                    false
                }
            }
            R.id.question4 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question4).text == correctAnswer) true
                else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question4).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById<Button>(R.id.question4))
                    false
                }
            }
            else -> false
        }
        if (isCorrect) {
            // An empty score field gives 0; otherwise, for example, "3" becomes 4.
            val score = if (txtScore.text.toString().length != 0) {
                txtScore.textInt() + 1
            } else {
                0
            }
            txtScore.setText(score.toString())
            getQuestion()
            // Restarts the same timer object from the full length it was built with; the bar is
            // stopped and restarted from 0 to match.
            timer.start()
            stopProgressAnimation()
            setProgressAnimate(0)
        } else {
            if (correctAnswerList.size != 0) {
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            }
            wrongAnswer()
        }

    }


    /**
     * The wrong button is already red from onClick; here the right one turns green, answers and
     * pause are locked, and WrongAns opens the result screen after 3000 ms.
     */
    private fun wrongAnswer() {
        stopProgressAnimation()
        wrongAnswerTimer = WrongAns(3000, 100)
        wrongAnswerTimer.start()
        setcircularProgressAnimate()
        disableButtonClick()
        imgPause.isClickable = false

        if (fourOptionsView.findViewById<Button>(R.id.question1).text == correctAnswer) correctButtonStyle(fourOptionsView.findViewById<Button>(R.id.question1))

        if (fourOptionsView.findViewById<Button>(R.id.question2).text == correctAnswer) correctButtonStyle(fourOptionsView.findViewById<Button>(R.id.question2))

        if (fourOptionsView.findViewById<Button>(R.id.question3).text == correctAnswer) correctButtonStyle(fourOptionsView.findViewById<Button>(R.id.question3))

        if (fourOptionsView.findViewById<Button>(R.id.question4).text == correctAnswer) correctButtonStyle(fourOptionsView.findViewById<Button>(R.id.question4))



        setEndGame { toast("Hello") }
    }

    /**
     * Gives the player 3 seconds to see the marked right answer before the result screen opens.
     */
    inner class WrongAns(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            moveToNextScreen()
        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }


    private fun disableButtonClick() {
        fourOptionsView.findViewById<Button>(R.id.question1).setEnabled(false)

        fourOptionsView.findViewById<Button>(R.id.question2).setEnabled(false)

        fourOptionsView.findViewById<Button>(R.id.question3).setEnabled(false)

        fourOptionsView.findViewById<Button>(R.id.question4).setEnabled(false)
    }

    inner class QuestionTimer(time: Long, tickTime: Long) : CountDownTimer(time, tickTime) {
        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === $millisUntilFinished")
            // Rounds the remaining time up, so 9950 ms shows 10 and 50 ms shows 1; the display
            // never reads 0 while running.
            txtTimer.setText("${(millisUntilFinished / 1000 + 1)}")

        }

        override fun onFinish() {
            // Buttons are locked before the time-up view so no answer can be taken after the
            // countdown ends. selectedNumber is still empty here, so the result screen is told the
            // time ran out.
            disableButtonClick()
            showTimeUp { moveToNextScreen() }

        }

    }

}
