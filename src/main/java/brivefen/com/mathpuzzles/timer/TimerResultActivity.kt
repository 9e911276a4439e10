/*
 * Shows the result of a timed round and pays out its reward. onCreate reads the answer counts from
 * the launching intent, fills the text views, and adds coins and points to the first row of the
 * coins table. It then offers a restart or a return home. showBestScore works on a worker thread:
 * it compares the stored timer best with the score extra, saves the higher score, and then on the
 * UI thread shows either the old best or a new-best header with a trophy animation.
 */
package brivefen.com.mathpuzzles.timer

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible

import kotlinx.android.synthetic.main.activity_timer_result.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap.Companion.mathDataBase
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class TimerResultActivity : ResultBaseActivity() {
    /**
     * Holds the correct-answer count from the intent, kept as text; the header and both reward
     * divisions read it.
     */
    var score = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_result)
        // The score is read from the same correct-answer extra as correctAnswer below, not from
        // the score extra that showBestScore compares.
        score = intent.getStringExtra(AppConstatnts.IK_CORRECT_ANSWER)!!
        txtScoreHeader.changeWordColor(getString(R.string.your_score, score), score, resources.getColor(R.color.colorPrimary))
        val correctAnswer = intent.getStringExtra(AppConstatnts.IK_CORRECT_ANSWER)!!
        val wrongAnswer = intent.getStringExtra(AppConstatnts.IK_WRONG_ANSWER)!!
        // No non-null assertion here, so a missing attempted count is passed as null into the
        // formatted string.
        val attempted = intent.getStringExtra(AppConstatnts.IK_ATTEMPTED)
        txtAttempt.text = getString(R.string.timer_result, attempted)
        txtCorrectAns.text = getString(R.string.timer_result_1, correctAnswer)
        txtWrong.text = getString(R.string.timer_result_2, wrongAnswer)
        showBestScore()
        // The reward is larger when correct answers outnumber wrong ones
        val icons: Int
        val points: Int
        // Integer division, for example 30 correct against 5 wrong gives icons 30/6 = 5 and points
        // 30/8 = 3; with 30 correct against 40 wrong it gives 3 and 2.
        if (correctAnswer.toInt() > wrongAnswer.toInt()) {
            icons = score.toInt() / 6
            points = score.toInt() / 8
        } else {
            icons = score.toInt() / 10
            points = score.toInt() / 12
        }
        txtIcons.text = "+$icons"
        txtPoints.text = "+$points"
        // The totals are stored as strings, so the first row's values are parsed, increased and
        // written back as text to the row with id 1.
        val data = mathDataBase.CoinsDao().getAllData()
        if (savedInstanceState == null) // a recreated screen has had its reward
            mathDataBase.CoinsDao().update((data[0].points.toInt() + points).toString(), (data[0].coins.toInt() + icons).toString(), 1)
        txtRestart.setOnClickListener {
            startActivity(Intent(this, TimerActivity::class.java))
            finish()
        }
        txtHome.setOnClickListener {
            val intentToHome = Intent(this, HomeOldActivity::class.java)
            // CLEAR_TASK together with NEW_TASK leaves the home screen as the only activity in a
            // new task.
            intentToHome.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            intentToHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intentToHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intentToHome)
            finish()
        }

    }

    /**
     * The check runs off the main thread because it reads and may write the database before it
     * touches any views.
     */
    private fun showBestScore() {
        val thread = Thread {
            val data = mathDataBase.homeDao().getGameData(AppConstatnts.TimerGame)
            if (data.isNotEmpty()) {
                val bestScore = data[0].best.toInt()
                val previousBestScore = intent.getStringExtra(AppConstatnts.IK_SCORE)!!
                // For example, a stored best of 40 and a score extra of 55 writes 55 as the new
                // best.
                if (bestScore < previousBestScore.toInt()) {
                    mathDataBase.homeDao().update(AppConstatnts.TimerGame, intent.getStringExtra(AppConstatnts.IK_SCORE)!!)
                }
            }
            // The UI branch repeats the test on the same list read before the update, so it still
            // sees the old best.
            runOnUiThread {
                if (data.isNotEmpty()) {
                    val bestScore = data[0].best.toInt()
                    val previousBestScore = intent.getStringExtra(AppConstatnts.IK_SCORE)!!
                    // A tie counts as no new best.
                    if (bestScore >= previousBestScore.toInt()) {
                        txtBestScore.text = getString(R.string.best_score, data[0].best)
                        return@runOnUiThread
                    }
                }
                // This path is also taken when no timer game row exists.
                txtScoreHeader.changeWordColor(getString(R.string.new_best_score, score), score, resources.getColor(R.color.colorPrimary))
                imgTimer.makeVisible()
                Glide.with(this).load(R.drawable.trophy).into(object : DrawableImageViewTarget(imgTimer) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (resource is GifDrawable) {
                            // The trophy loops only a fixed number of times, not forever.
                            resource.setLoopCount(AppConstatnts.LOOP_COUNT)
                        }
                        super.onResourceReady(resource, transition)
                    }
                })
                txtBestScore.makeGone()
            }

        }
        // The thread is started and never joined, so onCreate continues while the lookup runs.
        thread.start()

    }

}
