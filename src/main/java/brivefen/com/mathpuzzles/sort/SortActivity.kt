/*
 * Runs a timed tapping game in which numbered circles are scattered over a layout and must be
 * tapped from smallest to largest. Each round draws distinct numbers, places them at random spots
 * spaced apart from one another, and starts a countdown timer and a progress bar animation
 * together. Taps are checked against a sorted copy of the numbers. Clearing the board raises the
 * question number, which sets the score bonus and the next round's length. A wrong tap that
 * empties the lives, or the timer running out, ends the game, and pausing stops the timer so that
 * onResume can resume it from the seconds left.
 */
package brivefen.com.mathpuzzles.sort

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.toStringComma
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.vibrate
import com.brivefen.commons.helper.AppLogger
import java.util.Random
import kotlinx.android.synthetic.main.activity_sort.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.SortRandomGenrator

class SortActivity : GameBaseActivity() {

    private lateinit var timer: SortTimer
    private lateinit var wrongAnsTimer: CountDownTimer
    /**
     * Placeholder sizes that are replaced by the layout's measured size in init,
     * onWindowFocusChanged and generateNewNumber.
     */
    private var maxHeight = 800
    private var maxWidth = 400
    private val numbersSet = mutableSetOf<Int>()
    /**
     * Drives difficulty: the circle count and number range come from it, and getTime reads it
     * after it has been raised for the next round.
     */
    private var questionNumber = 1
    var score: Int = 0
    var firstTime = false
    var pauseGame = false
    var selectedNumbers = ArrayList<Int>()
    lateinit var numbers: ArrayList<Int>
    lateinit var sortedNumbers: ArrayList<Int>
    /**
     * Seconds left in the current round, updated on every timer tick; onResume uses it to restart
     * a paused round where it stopped.
     */
    var gameTimeForText = 10
    var gameTimeFixed = 10
    lateinit var animation: ObjectAnimator
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sort)
        init()
    }

    private fun init() {
        setTop()
        txtScore.text = "" + score
        val gameData = ApplicationBootstrap.mathDataBase.homeDao().getGameData(AppConstatnts.SortGame)
        if (gameData[0].best.toInt() == 0) {
            firstTime = true
            lauchHowToPlay(
                getString(R.string.sort_question),
                R.drawable.sort_screen, getString(R.string.sort_desc)
            )
        }
        progressBar.max = gameTimeFixed * 1000
        imgPause.setOnClickListener {
            // pauseGame is true only if a round's timer already exists, so onResume knows whether
            // to resume or to start a fresh round.
            pauseGame = ::timer.isInitialized
            if (pauseGame) timer.stopTimer()
            stopProgressAnimation()
            val intent = Intent(this@SortActivity, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_SortGame)
            startActivity(intent)
        }
        maxHeight = parentLayout.height
        maxWidth = parentLayout.width
    }

    override fun onResume() {
        super.onResume()
        // When init opened the how-to-play screen, the first onResume is skipped, so the countdown
        // starts only after the player returns.
        if (!firstTime) {
            startRR.makeVisible()
            AppUtils.startProgressAnim(startCircle)
            startHandler.postDelayed({
                startRR.makeInvisible()
                if (pauseGame) {
                    timer = SortTimer(gameTimeForText * 1000L)
                    // Example: with a 10 second round and 4 seconds left, the bar restarts at 6000
                    // and animates for the remaining 4000 ms.
                    setProgressAnimate(progressBar, (gameTimeFixed - gameTimeForText) * 1000)
                } else {
                    timer = SortTimer(gameTimeFixed * 1000L)
                    generateNewNumber()
                    setProgressAnimate(progressBar, 0)
                }
                timer.startTimer()
            }, 1500)
        }
        firstTime = false
    }

    private fun stopProgressAnimation() {
        // The catch also covers animation not yet being set when pause is pressed before the first
        // round starts.
        try {
            progressBar.clearAnimation()
            progressBar.animate().cancel()
            animation.cancel()
        } catch (e: Exception) {
            e.toString()
        }
    }

    private fun setProgressAnimate(pb: ProgressBar, progressFrom: Int) {
        pb.max = gameTimeFixed * 1000
        animation = ObjectAnimator.ofInt(pb, "progress", progressFrom, gameTimeFixed * 1000)
        // The duration matches the seconds left, so the bar reaches its maximum when the timer
        // ends; from 0 it lasts the whole round.
        animation.duration = (gameTimeFixed - progressFrom.div(1000)) * 1000L
        animation.interpolator = LinearInterpolator()
        animation.start()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (parentLayout != null) {
            maxHeight = parentLayout.height
            maxWidth = parentLayout.width
        }
    }
    private fun generateNewNumber() {
        maxHeight = parentLayout.height
        maxWidth = parentLayout.width
        // A width of 0 means the layout has not been measured yet, so a fixed 1000 by 1500 area is
        // used instead.
        if (maxWidth == 0) {
            maxWidth = 1000
            maxHeight = 1500
        }
        numbersSet.clear()
        val maxCircles = SortRandomGenrator.getMaxCircles(questionNumber)
        val maxNumber = SortRandomGenrator.getMaxNumber(questionNumber)
        // The set drops duplicates, so drawing repeats until there are maxCircles distinct values;
        // the range must hold at least that many numbers or this never ends.
        while (numbersSet.size < maxCircles) {
            numbersSet.add(
                SortRandomGenrator.randInt(
                    maxNumber.first,
                    maxNumber.second, Random()
                )
            )
        }
        numbers = numbersSet.toList() as ArrayList<Int>
        sortedNumbers = numbersSet.toList() as ArrayList<Int>
        // The margins are kept 150 below the layout size so that circles stay inside the layout;
        // one more position than needed is built, and only the first maxCircles are used.
        val balls = buildTreeList(
            maxWidth.toFloat() - 150, (maxHeight.toFloat() - 150), maxCircles + 1, Random()
        )
        parentLayout.removeAllViews()
        for (i in 0 until numbersSet.size) {
            addViewToParent(numbers[i], (balls[i].x).toInt(), (balls[i].z).toInt())
        }
        // Only this copy is sorted; numbers keeps the drawn order used for placement.
        sortedNumbers.sort()
        numbersSet.sorted()
    }

    private fun addViewToParent(number: Int, marginLeft: Int, marginTop: Int) {
        Log.d("Test==", "number == " + number + " +marginLeft == " + marginLeft + " marginTop " + marginTop)
        val myText = TextView(this)
        myText.setTextColor(resources.getColor(R.color.white))
        myText.textSize = 22F
        myText.typeface = Typeface.DEFAULT_BOLD
        myText.setOnClickListener(onClick)
        myText.setPadding(15, 15, 15, 15)
        myText.gravity= Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        val myDrawable: Drawable = resources.getDrawable(R.drawable.circle)
        myText.text = "" + number
        myDrawable.colorFilter = PorterDuffColorFilter(
            AppConstatnts.colors[SortRandomGenrator.randInt(
                1,
                (AppConstatnts.colors.size - 1),
                Random()
            )], PorterDuff.Mode.SRC_IN
        )
        myText.setBackgroundDrawable(myDrawable)
        val size = resources.getDimension(R.dimen.sortText).toInt()
        val lp = RelativeLayout.LayoutParams(size, size)
        lp.leftMargin = (marginLeft)
        lp.topMargin = (marginTop)

        parentLayout.addView(myText, lp)
    }

    private val onClick = View.OnClickListener { view ->
        val tv = view as TextView
        vibrate()
        playSound()
        view.elasticAnim()
        val number = tv.textInt()

        var isRight: Boolean = false
        // The loop always breaks on its first pass, so only the smallest remaining number is
        // compared; because the numbers are distinct, a tap is right only when it equals that
        // number.
        for (data in sortedNumbers) {
            if (number <= data) {
                isRight = true
                parentLayout.removeView(view)
                break
            } else {
                reduceLife()
                vibrate(200L)
                break
            }
        }
        // The score is not changed here; it grows only in getTime after a round is cleared.
        if (isRight) {
            txtScore.text = "" + score
            selectedNumbers.add(number)
            sortedNumbers.remove(number)
            numbersSet.remove(number)
        }
        val imgLife = findViewById<TextView>(R.id.imgLife)
        // An empty life text is treated as no lives left: the round timer stops and the result
        // screen opens after 3 seconds.
        if (imgLife.textValue().isEmpty()) {
            stopProgressAnimation()
            val txtGameOver = findViewById<TextView>(R.id.txtGameOver)
            txtGameOver.makeVisible()
            timer.cancel()
            if (::wrongAnsTimer.isInitialized) wrongAnsTimer.cancel()
            wrongAnsTimer = WrongAns(3000, 1000)
            wrongAnsTimer.start()
        }
        // The board is cleared when every number has been removed with lives still left; the next
        // round starts after a 700 ms pause for the check animation.
        if (imgLife.textValue().isNotEmpty() && numbersSet.size == 0) {
            stopProgressAnimation()
            timer.cancel()
            parentLayout.removeAllViews()
            selectedNumbers.clear()
            questionNumber += 1
            animatedCheck.makeVisible()
            (animatedCheck.drawable as Animatable).start()
            Handler().postDelayed({
                generateNewNumber()
                animatedCheck.makeGone()
                getTime()
                txtScore.text = "" + score
                setProgressAnimate(progressBar, 0)
                timer = SortTimer(gameTimeFixed * 1000L)
                timer.startTimer()
            }, 700)
        }
    }

    /**
     * Runs after questionNumber has been raised, so clearing the first round sees 2 and adds 5
     * with a 10 second round. Because the ranges overlap, 6 to 10 give 7 points and 8 seconds, 11
     * to 25 give 9 and 6, and anything higher gives 10 and 5.
     */
    fun getTime() {
        if (questionNumber <= 5) {
            score += 5
            gameTimeFixed = 10
        } else if (questionNumber in 5..10) {
            score += 7
            gameTimeFixed = 8
        } else if (questionNumber in 10..25) {
            score += 9
            gameTimeFixed = 6
        } else if (questionNumber in 25..40) {
            score += 10
            gameTimeFixed = 5
        } else {
            score += 10
            gameTimeFixed = 5
        }
    }
    fun moveToResultScreen(isFromWrongAns: Boolean) {
        if (::wrongAnsTimer.isInitialized)
            wrongAnsTimer.cancel()
        // Sorting gives the correct order to show, while selectedNumbers holds the taps of the
        // current round in the order they were made.
        numbers.sort()

        val intent = Intent(applicationContext, ResultActivityNew::class.java)
        intent.putExtra(AppConstatnts.IK_SCORE, score.toString())
        intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER, numbers.toStringComma())
        intent.putExtra(AppConstatnts.IK_SELECTED_ANSWER, selectedNumbers.toStringComma())
        // Only a timeout adds the time-up flag; a game lost on lives leaves it out.
        if (!isFromWrongAns)
            intent.putExtra(AppConstatnts.IK_TIME_UP, true)
        intent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.SortGame)
        startActivity(intent)
        finish()
    }

    inner class SortTimer(millisInFuture: Long) : AppCountDownTimer(millisInFuture, 1000) {
        override fun onTickTimer(millisUntilFinished: Long) {
            // Example: 7400 ms remaining divides down to 7 seconds for both the label and a later
            // resume.
            gameTimeForText = millisUntilFinished.div(1000).toInt()
            txtTimer.text = "" + gameTimeForText
        }

        override fun onFinishTimer() {
            showTimeUp(SortActivitySortTimerOnFinishTimerClosure(this@SortActivity))
        }
    }

    /**
     * Delays the move to the result screen so the game-over text stays visible for 3 seconds; the
     * ticks do nothing.
     */
    inner class WrongAns(timeOut: Long, interval: Long) : CountDownTimer(timeOut, interval) {
        override fun onFinish() {
            moveToResultScreen(true)

        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }


    /**
     * Rejection sampling: random points are drawn until maxCount of them are spaced apart. The
     * first point is added without a check, which keeps the list passed to isFarFromAll non-empty.
     */
    private fun buildTreeList(xMax: Float, zMax: Float, maxCount: Int, rng: Random): ArrayList<SimpleTree> {
        val list = ArrayList<SimpleTree>()

        // Starts off simple, add one.
        list.add(SimpleTree(rng, xMax, zMax))
        while (list.size < maxCount) {
            // Pick a random position then test it for distance to all
            // existing positions.
            val newTree = SimpleTree(rng, xMax, zMax)
            if (isFarFromAll(newTree, list)) {
                list.add(newTree)
            }
        }
        return list
    }

    // Returns true only when the new tree lies far enough from every tree in the list.
    private fun isFarFromAll(newTree: SimpleTree, list: ArrayList<SimpleTree>): Boolean {
        var farFromAll = false
        for (otherTree in list) {
            val xDiff = newTree.x - otherTree.x
            val zDiff = newTree.z - otherTree.z
            // A point is accepted if it is more than 150 apart horizontally or more than 200 apart
            // vertically from each other point. Example: (100,100) against (200,250) differs by
            // 100 and 150, so it is rejected.
            if (!(xDiff > 150f || xDiff < -150f || zDiff > 200f || zDiff < -200f)) {
                return false
            }
            AppLogger.debugLogs(
                "Test==", "tree.x== " + newTree.x +
                        " == tree.z==" + newTree.z + " otherTree.x== " +
                        otherTree.x + " == otherTree.z==" +
                        otherTree.z + " " + newTree + ".xDiff == " + xDiff + "  == zDiff == " + zDiff
            )
            farFromAll = true
        }
        // This is true only if the loop ran through a non-empty list without rejecting; an empty
        // list gives false.
        return farFromAll
    }

    class SimpleTree(rng: Random, xMax: Float, zMax: Float) {
        /**
         * Both coordinates are uniform in the range from 0 up to the given maximum; z is used as
         * the top margin.
         */
        internal var x: Float = rng.nextFloat() * xMax
        internal var z: Float = rng.nextFloat() * zMax
    }


    override fun onPause() {
        super.onPause()
        // All stops are in one try, so an uninitialized timer does not crash the pause.
        try {
            timer.cancel()
            timer.stopTimer()
            if (::wrongAnsTimer.isInitialized)
                wrongAnsTimer.cancel()
            stopProgressAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            timer.stopTimer()
            stopProgressAnimation()
            wrongAnsTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
