/*
 * Runs a two-lane true/false quiz in which each lane shows a statement from a shared shuffled list
 * and a progress bar counts down its answer time. A tap on true or false either adds 10 points or
 * costs that lane a life, then restarts the bar and loads a new statement. If a bar runs out, the
 * lane loses a life the same way. onResume either sets up the views and starts lane 1 at once and
 * lane 2 after 1.5 s, or resumes both bars from the seconds saved in onPause. The pauseGame flag
 * chooses between those two paths.
 */
package brivefen.com.mathpuzzles.multiasking

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.helper.UtilsHelper

import java.util.Collections

import kotlinx.android.synthetic.main.activity_muti_tasking.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.TextIcons

class MultiTaskingActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Replaced on every setProgressAnimate call, so the stop methods only ever cancel the most
     * recent animator of each lane.
     */
    lateinit var animation1: ObjectAnimator
    lateinit var animation2: ObjectAnimator

    lateinit var question1: Pair<String, Boolean>
    lateinit var question2: Pair<String, Boolean>
    lateinit var list: ArrayList<Pair<String, Boolean>>
    /**
     * Held true during onClick so that cancelling an animator, which still fires onAnimationEnd,
     * does not also take a life and load another statement.
     */
    var isAnswerSelected = false
    var currentQuestionNumber = 0
    /**
     * Seconds per statement; the bars run 0..1000, so one second equals 100 progress units.
     */
    var questionTime: Int = 10
    var isActivityAlive = false
    var isResultCalled = false
    /**
     * Statements shown recently by either lane, so the two lanes avoid repeating each other;
     * cleared once it holds more than 50.
     */
    var questionList = ArrayList<String>()
    var firstTime = false
    var isActivityLive = false
    /**
     * Whole seconds already elapsed when the bar stopped, e.g. progress 437 / 100 = 4, so resuming
     * animates 400..1000 over 6000 ms.
     */
    var pauseFrom1: Int = 0
    var pauseFrom2: Int = 0
    var pauseGame: Boolean = false
    /**
     * Posts the delayed start of lane 2; its pending callbacks are dropped in onPause.
     */
    private val startHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_muti_tasking)
    }

    private fun init() {
        // pauseGame is set before the bars are cancelled so that their end listeners skip the life
        // penalty; onResume then resumes from pauseFrom1/pauseFrom2 instead of restarting.
        imgPause.setOnClickListener {

            startActivity(Intent(this, PauseActivity::class.java).apply {
                putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_QuickGame)
                putExtra(AppConstatnts.IK_IS_SHOW_HTP, false)
            })
            pauseGame = true
            pauseFrom1 = stopProgressAnimation1() / 100
            pauseFrom2 = stopProgressAnimation2() / 100

        }
        // Shuffles the shared list in place; init runs on every resume that is not returning from
        // a pause.
        list = ApplicationBootstrap.trueFalseList
        Collections.shuffle(list)

        TextIcons.setFontStyle(this, imgScore, "j")
        TextIcons.setFontStyle(this, imgPause, "f")
        TextIcons.setFontStyle(this, imgTimer, "g")
        imgLifeGame1.setFontWithColor(this, TextIcons.iconLife + TextIcons.iconLife, "icomoon_common.ttf", resources.getColor(R.color.md_red_600_dark))
        imgLifeGame2.setFontWithColor(this, TextIcons.iconLife + TextIcons.iconLife, "icomoon_common.ttf", resources.getColor(R.color.md_red_600_dark))
        UtilsHelper.changeDrawbleColor(txtTrue.background, resources.getColor(R.color.md_green_500_dark))
        UtilsHelper.changeDrawbleColor(txtFalse.background, resources.getColor(R.color.md_red_500_dark))
        txtTrue.setFontWithColor(this, getString(R.string.f_done), "icomoon_common.ttf", resources.getColor(R.color.white))
        txtFalse.setFontWithColor(this, getString(R.string.f_clear), "icomoon_common.ttf", resources.getColor(R.color.white))
        UtilsHelper.changeDrawbleColor(txtTrue2.background, resources.getColor(R.color.md_green_500_dark))
        UtilsHelper.changeDrawbleColor(txtFalse2.background, resources.getColor(R.color.md_red_500_dark))
        txtTrue2.setFontWithColor(this, getString(R.string.f_done), "icomoon_common.ttf", resources.getColor(R.color.white))
        txtFalse2.setFontWithColor(this, getString(R.string.f_clear), "icomoon_common.ttf", resources.getColor(R.color.white))

        txtTrue.setOnClickListener(this)
        txtFalse.setOnClickListener(this)
        txtTrue2.setOnClickListener(this)
        txtFalse2.setOnClickListener(this)
    }

    private fun setData() {
        initGame1(0)
        getGame1Question()
        startHandler.postDelayed({
            // Skips starting lane 2 if the screen stopped during the 1.5 s delay.
            if (isActivityAlive) {
                initGame2(0)
                getGame2Question()
            }

        }, 1500)

    }

    /**
     * Only the bars restart; the statements already on screen stay as they were.
     */
    private fun setDataFromPause(pauseFrom1: Int, pauseFrom2: Int) {
        initGame1(pauseFrom1)
        initGame2(pauseFrom2)
    }

    override fun onResume() {
        super.onResume()
        isActivityAlive = true
        if (!pauseGame) {
            init()
            setData()
        } else {
            pauseGame = false
            setDataFromPause(pauseFrom1, pauseFrom2)
        }

    }

    private fun initGame1(progressFrom: Int) {
        setProgressAnimate1(progressFrom)
    }

    private fun initGame2(progressFrom: Int) {
        setProgressAnimate2(progressFrom)
    }

    private fun getGame1Question() {
        // The history is cleared before drawing, so the retry below still finds an unseen
        // statement after many rounds.
        if (questionList.size > 50) {
            questionList.clear()
        }
        // Draws an index from AppUtils.randIntEven and recurses until the statement is not in
        // questionList; lane 2 uses AppUtils.randIntOdd instead.
        question1 = list[AppUtils.randIntEven(0, list.size)]
        if (questionList.contains(question1.first)) {
            getGame1Question()
        } else {
            questionList.add(question1.first)
            txtQuestion1.text = question1.first
        }
    }

    private fun getGame2Question() {
        if (questionList.size > 50) {
            questionList.clear()
        }
        question2 = list[AppUtils.randIntOdd(0, list.size)]
        if (questionList.contains(question2.first)) {
            getGame2Question()
        } else {
            questionList.add(question2.first)
            txtQuestion2.text = question2.first
        }
    }


    /**
     * Each miss drops the first icon character; a miss when the text is already empty ends the
     * game.
     */
    private fun reduceGame1Life() {
        if (imgLifeGame1.textValue().length > 0) {
            imgLifeGame1.text = imgLifeGame1.textValue().removeRange(0, 1)
        } else {
            moveToResult()
        }

    }

    private fun reduceGame2Life() {
        if (imgLifeGame2.textValue().length > 0) {
            imgLifeGame2.text = imgLifeGame2.textValue().removeRange(0, 1)
        } else {
            moveToResult()
        }

    }

    private fun moveToResult() {
        // isResultCalled makes sure the result screen opens only once, even when both lanes run
        // out or misses arrive in a row.
        if (!isResultCalled && isActivityAlive) {
            isResultCalled = true
            startActivity(Intent(this, MultiTaskingResultActivity::class.java).apply {
                putExtra(AppConstatnts.IK_SCORE, txtScore.textValue())
                putExtra(AppConstatnts.IK_Game_type, AppConstatnts.MultiTask)
            })
            finish()
        }
    }

    /**
     * Animates lane 1 from progressFrom*100 to 1000 over the remaining seconds; progressFrom 0
     * gives the full 10000 ms.
     */
    private fun setProgressAnimate1(progressFrom: Int) {
        val progressBar = progressBar1
        progressBar.max = 1000
        animation1 = ObjectAnimator.ofInt(progressBar, "progress", progressFrom * 100, 1000)
        animation1.duration = (questionTime - progressFrom) * 1000L
        animation1.interpolator = AccelerateDecelerateInterpolator()
        animation1.start()
        animation1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // The end listener counts as a timeout only when the bar finished on its own;
                // cancels from onClick, pause or onPause are filtered by these flags.
                if (!isAnswerSelected && isActivityAlive && !pauseGame) {

                    reduceGame1Life()
                    // After a timeout the lane starts over with a full timer and a fresh
                    // statement.
                    setProgressAnimate1(0)
                    getGame1Question()
                }
            }

            override fun onAnimationStart(p0: Animator?) {
            }
        })

    }


    /**
     * Mirrors setProgressAnimate1 for lane 2 with progressBar2 and animation2.
     */
    private fun setProgressAnimate2(progressFrom: Int) {
        val progressBar = progressBar2
        progressBar.max = 1000
        animation2 = ObjectAnimator.ofInt(progressBar, "progress", progressFrom * 100, 1000)
        animation2.duration = (questionTime - progressFrom) * 1000L
        animation2.interpolator = AccelerateDecelerateInterpolator()
        animation2.start()
        animation2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                if (!isAnswerSelected && isActivityAlive && !pauseGame) {
                    reduceGame2Life()
                    setProgressAnimate2(0)
                    getGame2Question()
                }
            }

            override fun onAnimationStart(p0: Animator?) {
            }
        })
    }

    /**
     * Reads the raw bar progress (0..1000) before cancelling. The catch covers animation1 not yet
     * being initialized, and the progress already read is still returned.
     */
    private fun stopProgressAnimation1(): Int {
        var progress = 0
        try {
            progress = progressBar1.progress
            progressBar1.clearAnimation()
            progressBar1.animate().cancel()
            animation1.cancel()
        } catch (e: Exception) {
            e.toString()
        }
        return progress
    }


    /**
     * Also called from onPause in the first 1.5 s, before animation2 exists; the catch absorbs the
     * lateinit access failure.
     */
    private fun stopProgressAnimation2(): Int {
        var progress = 0
        try {
            progress = progressBar2.progress
            progressBar2.clearAnimation()
            progressBar2.animate().cancel()
            animation2.cancel()

        } catch (e: Exception) {
            e.toString()
        }
        return progress
    }

    private fun setScore() {
        // Parses the displayed score and adds 10, so the TextView text is the only score state.
        txtScore.text = (txtScore.textInt() + 10).toString()
    }

    override fun onClick(view: View?) {
        // Taps are ignored until both lanes have a statement, that is, during the 1.5 s before
        // lane 2 starts.
        view!!.elasticAnim()
        if (::question1.isInitialized && ::question2.isInitialized) {
            isAnswerSelected = true
            when (view.id) {
                R.id.txtFalse -> {
                    // The bar is cancelled and restarted before scoring, so the new statement gets
                    // a full timer; a life loss here may already finish the activity through
                    // moveToResult.
                    stopProgressAnimation1()
                    setProgressAnimate1(0)
                    if (!question1.second) {
                        setScore()
                        getGame1Question()
                    } else {
                        reduceGame1Life()
                        getGame1Question()
                    }
                }
                R.id.txtFalse2 -> {
                    stopProgressAnimation2()
                    setProgressAnimate2(0)
                    if (!question2.second) {
                        setScore()
                        getGame2Question()
                    } else {
                        reduceGame2Life()
                        getGame2Question()
                    }
                }
                R.id.txtTrue -> {
                    stopProgressAnimation1()
                    setProgressAnimate1(0)
                    if (question1.second) {
                        setScore()
                        getGame1Question()
                    } else {
                        reduceGame1Life()
                        getGame1Question()
                    }
                }
                R.id.txtTrue2 -> {
                    stopProgressAnimation2()
                    setProgressAnimate2(0)
                    if (question2.second) {
                        getGame2Question()
                        setScore()
                    } else {
                        getGame2Question()
                        reduceGame2Life()
                    }
                }
            }
            // Reset only after the cancel callbacks have run, which lets later natural timeouts
            // count again.
            isAnswerSelected = false

        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared before cancelling so that end listeners and the delayed lane 2 start do nothing
        // while the screen is stopped.
        isActivityAlive = false
        startHandler.removeCallbacksAndMessages(null)
        pauseGame = ::question2.isInitialized // once both games run, they go on where they were
        // Integer division keeps whole seconds only, so a resumed bar restarts at a multiple of
        // 100.
        pauseFrom1 = stopProgressAnimation1() / 100
        pauseFrom2 = stopProgressAnimation2() / 100
    }

    override fun onDestroy() {
        super.onDestroy()
        isActivityAlive = false
    }

    /**
     * Shows the remaining seconds rounded up, e.g. 9500 ms gives 9 + 1 = 10; onFinish does
     * nothing.
     */
    inner class QuestionTimer(time: Long, tick: Long) : CountDownTimer(time, tick) {

        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === $millisUntilFinished")
            txtTimer.text = (millisUntilFinished / 1000 + 1).toString()
        }

        override fun onFinish() {

        }

    }
}
