/*
 * Shows the result of a round of the table game from the launching intent's elapsed milliseconds,
 * level name and game-over flag. A game-over round hides the leaderboard and pulses the time-up
 * text. A completed round goes through gameCompleted, which awards points and coins by speed and
 * calls showBestScore. showBestScore reads and updates the level's stored best on a background
 * thread, then shows either the earlier best or a new-best trophy on the UI thread; lower times
 * count as better.
 */
package brivefen.com.mathpuzzles.tableofgrown

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import com.brivefen.commons.helper.msToMinSec
import kotlinx.android.synthetic.main.activity_togresult.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class TOGResultActivity : ResultBaseActivity() {
    var scoreInLong: Long = 0
    var scoreInTime = "0"
    var level = ""
    var leaderBoardId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_togresult)

        scoreInLong = intent.getLongExtra(AppConstatnts.IK_SCORE, 0)
        // The launching intent must carry the level name; without it the non-null assertion throws
        // before anything is shown.
        level = intent.getStringExtra(AppConstatnts.IK_Game_Level)!!
        scoreInTime = msToMinSec(scoreInLong)

        if (intent.getBooleanExtra(AppConstatnts.IK_Game_Over, false)) {
            leaderBoard.makeGone()
            txtScoreHeader.text = getString(R.string.game_over)
            txtTryAgain.makeVisible()


            val set: AnimatorSet = getAnimator()
            set.playTogether(
                ObjectAnimator.ofFloat(txtTimeUp, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(txtTimeUp, "scaleY", 1f, 1.3f, 1f)
            )
            // Must run after playTogether, since the set's child animations only exist once they
            // have been added.
            setAninProperties(set)
            set.start()

        } else {
            gameCompleted(savedInstanceState == null)
        }

        txtRestart.setOnClickListener {
            startActivity(Intent(this@TOGResultActivity, TableOfGrownActivity::class.java))
        }

        txtHome.setOnClickListener {
            val intent = Intent(this@TOGResultActivity, HomeActivity::class.java)
            // Assigning flags replaces any earlier ones; together with NEW_TASK, CLEAR_TASK
            // removes the existing task so Home becomes the only screen left in it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    fun getAnimator(): AnimatorSet {
        val set = AnimatorSet()
        // AnimatorSet applies this duration to each child, so every pulse cycle of the scale
        // animations lasts one second.
        set.duration = 1000
        return set
    }

    fun setAninProperties(animatorSet: AnimatorSet) {
        for (animations in animatorSet.childAnimations) {
            if (animations is ValueAnimator) {
                animations.repeatCount = 100
            }
        }
    }

    /**
     * Rewards are tiered by time: under 5000 ms gives +2 points and +6 coins, 5000 to 9999 ms
     * gives +1 and +4, and 10000 ms or more gives +0 and +2; for example 7200 ms lands in the
     * middle tier.
     */
    private fun gameCompleted(firstCreate: Boolean) {
        //Total icons
        var gainIcons = 2
        //total gain points
        var gainPoints = 1

        txtScoreHeader.changeWordColor(
            getString(R.string.your_score, scoreInTime),
            scoreInTime,
            resources.getColor(R.color.colorPrimary),
        )

        showBestScore()


        //time gain on completing test
        if (scoreInLong < 5000) {
            gainPoints = 2
            gainIcons = 6
        } else if (scoreInLong < 10000) {
            gainIcons = 4
        } else {
            gainPoints = 0
        }

        //showing points gain to UI
        val list = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        txtIcons.text = "+$gainIcons"
        txtPoints.text = "+$gainPoints"

        if (firstCreate) // a recreated screen has had its reward
            // Counts are stored as text: the first row's values are parsed, increased by the gains
            // and written back as strings to the row with id 1.
            ApplicationBootstrap.mathDataBase.CoinsDao()
                .update((list[0].points.toInt() + gainPoints).toString(), (list[0].coins.toInt() + gainIcons).toString(), 1)


    }

    private fun showBestScore() {

        Thread {
            // Runs off the main thread; list keeps the best time as it was before the update
            // below, and the UI branch compares against that old value.
            val list = ApplicationBootstrap.mathDataBase.LevelDao()
                .getGameDataWithLevel(getString(R.string.table_of_grown), level)
            if (list.isNotEmpty()) {
                // A stored best of 0 means the level was never finished, so any time replaces it;
                // otherwise only a strictly faster time does, e.g. old 12000 with new 9000 is
                // saved, old 8000 with new 9000 is not.
                if (list[0].best.toLong() == 0L || list[0].best.toLong() > scoreInLong) {
                    ApplicationBootstrap.mathDataBase.LevelDao().updateGameDataWithLevel(
                        getString(R.string.table_of_grown), level,
                        scoreInLong.toString()
                    )
                }
            }
            runOnUiThread {
                // The old best is shown only when one exists and is faster than this round; an
                // empty result, an unset best, a faster time or an equal time all fall to the
                // new-best branch with the trophy.
                if (list.isNotEmpty() && list[0].best.toInt() != 0 && list[0].best.toInt() < scoreInLong) {
                    txtBestScore.text =
                        getString(R.string.best_score, msToMinSec(list[0].best.toLong()))
                    txtScoreHeader.changeWordColor(
                        getString(R.string.your_score, scoreInTime),
                        scoreInTime,
                        resources.getColor(R.color.colorPrimary),
                    )
                    imgTog.makeGone()
                } else {

                    txtScoreHeader.changeWordColor(
                        getString(R.string.new_best_score, scoreInTime),
                        scoreInTime,
                        resources.getColor(R.color.colorPrimary),
                    )
                    imgTog.makeVisible()


                    Glide.with(this@TOGResultActivity)
                        .load(R.drawable.trophy)
                        .into(object : DrawableImageViewTarget(imgTog) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                // Caps the trophy GIF's looping before handing it to the base
                                // target, which puts it into imgTog.
                                if (resource is GifDrawable) {
                                    resource.setLoopCount(AppConstatnts.LOOP_COUNT)
                                }
                                super.onResourceReady(resource, transition)
                            }
                        })
                    txtBestScore.makeGone()
                }
            }

        }.start()

    }
}
