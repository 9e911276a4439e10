/*
 * Runs a timed arithmetic quiz: each tap on one of four answer buttons records the shown question
 * as right or wrong and loads the next one, while a GameTimer counts down and a circular progress
 * animation fills over the same span. Questions come from RandomQuestionGen, keyed on the question
 * count when from is FROM_HOME, otherwise on ranges and operators passed in the intent. onResume
 * shows a 1.5 s start overlay, then either starts fresh through setData or rebuilds the timer from
 * the seconds left, and onPause cancels the timer and marks the game paused. When the countdown
 * ends, the results go to a screen chosen by from.
 */
package brivefen.com.mathpuzzles.timer

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.textValue

import kotlinx.android.synthetic.main.activity_timer.*
import kotlinx.android.synthetic.main.four_options.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.traning.TrainingResultActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.CircleProgressBar
import brivefen.com.mathpuzzles.utils.RandomQuestionGen
import brivefen.com.mathpuzzles.utils.TextIcons

class TimerActivity : AppCompatActivity() {
    lateinit var view: View
    var currentQuestionNumber = 0
    var selectedNumber = ""
    var correctAnswer = "0"
    /**
     * Set when the stored best score is 0, so the onResume right after onCreate only clears the
     * flag, and the game starts on the next onResume, after the how-to-play screen.
     */
    var firstTime = false
    var from = AppConstatnts.FROM_HOME
    var gameTime = 60
    /**
     * Whole seconds left, written on every tick; it sizes both the restarted timer and the
     * restarted animation.
     */
    var gamePausedTime = 60
    val correctAnswerList = ArrayList<String>()
    val wrongAnswerList = ArrayList<String>()
    lateinit var timer: GameTimer
    /**
     * Checked inside the delayed start so a start posted before onPause does nothing if it still
     * fires.
     */
    var isActivityLive = false
    var pauseGame = false
    var askedQuestions = ArrayList<String>()
    private val startHandler = Handler()
    private var circularAnimation: ObjectAnimator? = null

    lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)
        init()
        TextIcons.setFontStyle(context, imgPause, "f")
        // Pausing cancels the countdown; gamePausedTime keeps the seconds left for onResume to
        // rebuild it.
        imgPause.setOnClickListener {
            var intent = Intent(this, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_TimerGame)
            startActivity(intent)
            pauseGame = true
            timer.cancel()
        }

        val game = ApplicationBootstrap.mathDataBase.homeDao().getGameData(AppConstatnts.TimerGame)
        // Expects the DAO to return at least one row for TimerGame.
        if (game[0].best.toInt() == 0) {
            firstTime = true
            lauchHowToPlay(
                getString(R.string.quick_question),
                R.drawable.options_screen,
                getString(R.string.quick_desc)
            )
        }
    }

    private fun setData() {

        if (from == AppConstatnts.FROM_HOME) {
            getQuestion()
        } else {
            // Both lists must be in the intent; the !! throws when either is missing.
            getQuestion(intent.getIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX)!!, intent.getIntegerArrayListExtra(AppConstatnts.IK_OPERATORS)!!)
        }

        // Counts down gameTime seconds, ticking once a second, so 60 gives 60000 ms.
        timer = GameTimer((gameTime * 1000L), 1000L)
        timer.start()
        setcircularProgressAnimate()

    }

    private fun init() {
        context = this
        // Inflated without attaching, then added by hand to parentLayout.
        view = LayoutInflater.from(context).inflate(R.layout.four_options, parentLayout, false)
        parentLayout.addView(view)
        view.question1.setOnClickListener { onClick(it) }
        view.question2.setOnClickListener { onClick(it) }
        view.question3.setOnClickListener { onClick(it) }
        view.question4.setOnClickListener { onClick(it) }
        from = intent.getIntExtra(AppConstatnts.IK_ISFROM, AppConstatnts.FROM_HOME)
        gameTime = intent.getIntExtra(AppConstatnts.IK_TIME_SEC, gameTime)
        gamePausedTime = gameTime
        // Held in milliseconds to match the progress units used by setcircularProgressAnimate.
        circularProgress.maxValue = (gameTime * 1000).toFloat()
        // The later call from setData cancels this animator and starts a new one.
        setcircularProgressAnimate()
    }

    /**
     * retries caps the redraws at 30, so a small range with few distinct questions still ends.
     */
    private fun getQuestion(minMax: List<Int>, operators: List<Int>, retries: Int = 0) {
        val operator = RandomQuestionGen.getOperator(operators)
        val question = RandomQuestionGen.getQuestion(minMax, operator)
        // question[0] and question[2] are shown as operands and question[3] is used as the answer.
        txtQuestion.text =
            "${question[0]} ${AppConstatnts.getOperatorInString(operator)} ${question[2]} = ?"
        // Already asked questions are replaced by a new one from the chosen range; a range with too few may repeat one
        if (askedQuestions.contains(txtQuestion.textValue()) && retries < 30) {
            getQuestion(minMax, operators, retries + 1);
            return
        } else
            askedQuestions.add(txtQuestion.textValue())
        correctAnswer = question[3].toString()
        val answers = RandomQuestionGen.getRandom4Answers(question[3])
        view.question1.text = answers[0].toString()
        view.question2.text = answers[1].toString()
        view.question3.text = answers[2].toString()
        view.question4.text = answers[3].toString()
        // Counts every question shown, including the one still unanswered; in training mode it is
        // sent as the score.
        currentQuestionNumber++
    }

    private fun onClick(it: View) {
        it.elasticAnim()
        val isCorrect = when (it.id) {
            // On a mismatch the tapped button's text is kept in selectedNumber so the wrong record
            // shows the chosen answer.
            R.id.question1 -> if (view.question1.text == correctAnswer) true else {
                selectedNumber = view.question1.text.toString(); false
            }
            R.id.question2 -> if (view.question2.text == correctAnswer) true else {
                selectedNumber = view.question2.text.toString(); false
            }
            R.id.question3 -> if (view.question3.text == correctAnswer) true else {
                selectedNumber = view.question3.text.toString(); false
            }
            R.id.question4 -> if (view.question4.text == correctAnswer) true else {
                selectedNumber = view.question4.text.toString(); false
            }
            else -> false
        }
        if (isCorrect) {
            // The "?" is filled with the answer, so "3 + 4 = ?" becomes "3 + 4 = 7".
            correctAnswerList.add(txtQuestion.text.toString().replace("?", correctAnswer))
            txtPlus.text = correctAnswerList.size.toString()
        } else {
            wrongAnswerList.add(txtQuestion.text.toString().replace("?", selectedNumber))
            txtMinus.text = wrongAnswerList.size.toString()
        }

        // A new question follows every tap, right or wrong.
        if (from == AppConstatnts.FROM_HOME) {
            getQuestion()
        } else {
            getQuestion(intent.getIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX)!!, intent.getIntegerArrayListExtra(AppConstatnts.IK_OPERATORS)!!)
        }

    }

    private fun setcircularProgressAnimate() {
        circularProgress.max = gameTime * 1000
        circularAnimation?.cancel()
        // Starts at the elapsed milliseconds and runs to full over the time left: with 60 s and 42
        // s left it goes from 18000 to 60000 in 42000 ms.
        val animation = ObjectAnimator.ofInt(
            circularProgress, "progress",
            (gameTime - gamePausedTime) * 1000,
            gameTime * 1000
        )
        animation.duration = gamePausedTime * 1000L
        animation.start()
        circularAnimation = animation
    }

    private fun getQuestion() {
        val operator = RandomQuestionGen.getOperator()
        val question = RandomQuestionGen.getQuestion(currentQuestionNumber, operator)
        txtQuestion.text =
            "${question[0]}  ${AppConstatnts.getOperatorInString(operator)}  ${question[2]} = ?"

        // Already asked questions are replaced by a new random one
        if (askedQuestions.contains(txtQuestion.textValue())) {
            getQuestion();
            return
        } else
            askedQuestions.add(txtQuestion.textValue())

        correctAnswer = question[3].toString()
        val answers = RandomQuestionGen.getRandom4Answers(question[3])
        view.question1.text = answers[0].toString()
        view.question2.text = answers[1].toString()
        view.question3.text = answers[2].toString()
        view.question4.text = answers[3].toString()
        currentQuestionNumber++
    }

    override fun onPause() {
        super.onPause()
        isActivityLive = false
        // Drops a pending start so the overlay callback cannot fire while paused.
        startHandler.removeCallbacksAndMessages(null)
        // Set only once a timer exists; pausing during the first overlay makes the next onResume
        // call setData again.
        if (::timer.isInitialized) pauseGame = true
        // timer is lateinit, so the cancel before the first start throws and is caught here.
        try {
            timer.cancel()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        if (!firstTime) {
            isActivityLive = true
            startRR.visibility = View.VISIBLE
            AppUtils.startProgressAnim(startCircle)
            // After 1500 ms, a paused game resumes with gamePausedTime and a new game goes through
            // setData.
            startHandler.postDelayed({
                if (isActivityLive) {
                    startRR.visibility = View.GONE
                    if (pauseGame) {
                        pauseGame = false
                        // Seconds are truncated, so a pause at 42.7 s left resumes with 42 s.
                        timer = GameTimer((gamePausedTime * 1000L), 1000L)
                        timer.start()
                        setcircularProgressAnimate()
                    } else
                        setData()
                }

            }, 1500)
        } else
            firstTime = false
    }


    /**
     * Inner class so the callbacks can read the answer lists, from and context of the activity.
     */
    inner class GameTimer(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            // Home games send counts as strings, and attempted is correct plus wrong.
            if (from == AppConstatnts.FROM_HOME) {
                val intent = Intent(context, TimerResultActivity::class.java)
                intent.putExtra(AppConstatnts.IK_SCORE, correctAnswerList.size.toString())
                intent.putExtra(AppConstatnts.IK_ATTEMPTED, (correctAnswerList.size + wrongAnswerList.size).toString())
                intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER, correctAnswerList.size.toString())
                intent.putExtra(AppConstatnts.IK_WRONG_ANSWER, wrongAnswerList.size.toString())
                startActivity(intent)
                finish()
            } else {
                val intent = Intent(context, TrainingResultActivity::class.java)
                // Training sends the full answer lists, whose entries are the filled-in question
                // strings.
                intent.putExtra(AppConstatnts.IK_SCORE, currentQuestionNumber.toString())
                intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER, correctAnswerList)
                intent.putExtra(AppConstatnts.IK_WRONG_ANSWER, wrongAnswerList)
                startActivity(intent)
                finish()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors, so 42700 ms left shows 42.
            gamePausedTime = (millisUntilFinished / 1000).toInt()
            circularProgress.setText(gamePausedTime.toString())
        }

    }


}
