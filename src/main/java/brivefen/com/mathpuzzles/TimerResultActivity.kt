/*
 * Shows the end screen of a timed game and stores a new best time. init reads the game name, the
 * failed flag, the elapsed time in milliseconds and the level from the launching intent, so it
 * must run before either best-score method. Those methods read the stored best on a background
 * thread and write the new time when it beats that best. Back on the UI thread they show either
 * the try-again layout or the new-best layout with its animation. The restart button reopens the
 * game matching gameName, and the home button opens HomeOldActivity.
 */
package brivefen.com.mathpuzzles

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.helper.msToMillSecsAddText

import kotlinx.android.synthetic.main.activity_timer_result2.*

import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumbersFromGridActivity
import brivefen.com.mathpuzzles.findsumofpairs.FindSumOfPairsActivity
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class TimerResultActivity : ResultBaseActivity() {
    /**
     * True when the run ended without completing; a failed run never writes a best time.
     */
    var failed = false
    /**
     * Elapsed time of this run in milliseconds; lower is better.
     */
    var scoreInLong = 0L
    var gameName = AppConstatnts.QuickGame
    /**
     * The value "-1" means the best time is kept per game, not per level.
     */
    var level = "1"
    var scoreInTimeString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_result2)
        init()
        // Chooses the per-level table (LevelDao) or the per-game table (homeDao) for the stored
        // best.
        if (level != "-1") {
            showBestScore()
        } else {
            showBestScoreNoLevel()
        }
    }



    /**
     * Plays two animator sets at once: the banner grows from 20% to full size with a bounce, and
     * the cup fades in while dropping from 150 pixels above its place. Both sets are built by
     * AnimationUtils.getAnimator with 1000.
     */
    private fun animView() {


        val animScale: ObjectAnimator = ObjectAnimator.ofFloat(banner, "scaleX", 0.2f, 1f)
        val animScaleY: ObjectAnimator = ObjectAnimator.ofFloat(banner, "scaleY", 0.2f, 1f)

        val set = AnimationUtils.getAnimator(1000)

        set.playTogether(animScale, animScaleY)
        set.setInterpolator(BounceInterpolator())
        set.startDelay = 300
        set.start()

        val cupAlpha = ObjectAnimator.ofFloat(cup, "alpha", 0.0f, 1.0f)
        val cupPos = ObjectAnimator.ofFloat(cup, "translationY", -150.0f, 0f)

        val setCup = AnimationUtils.getAnimator(1000)
        setCup.playTogether(cupAlpha, cupPos)
        setCup.setInterpolator(BounceInterpolator())
        // The cup starts 700 ms after the banner, which starts at 300 ms.
        setCup.startDelay = 1000
        setCup.start()


    }

    private fun init() {
        // The !! makes the game-type and level extras required; a missing extra throws here.
        gameName = intent.getStringExtra(AppConstatnts.IK_Game_type)!!
        failed = intent.getBooleanExtra(AppConstatnts.IK_Game_Over, false)
        scoreInLong = intent.getLongExtra(AppConstatnts.IK_SCORE, 0)
        level = intent.getStringExtra(AppConstatnts.IK_Game_Level)!!
        // Formatted once and reused for both the time and the best text when this run is the best.
        scoreInTimeString = scoreInLong.msToMillSecsAddText()
        // finish after starting the game, so this screen leaves the back stack; when gameName
        // matches no branch in moveToNext, the screen only closes.
        txtRestart.setOnClickListener {
            moveToNext()
            finish()
        }

        // The single letters are glyphs of the icon font, not visible words.
        txtRestart.setFontWithColor(ApplicationBootstrap.context, "A", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        txtHome.setFontWithColor(ApplicationBootstrap.context, "H", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        txtNext.setFontWithColor(ApplicationBootstrap.context, "r", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        txtHome.setOnClickListener {
            startActivity(Intent(this, HomeOldActivity::class.java))
            finish()
        }
    }

    private fun showBestScore() {
        // The database is read and written on a plain thread, and every view change goes through
        // runOnUiThread.
        val thread = Thread({
            val levelData = ApplicationBootstrap.mathDataBase.LevelDao().getGameDataWithLevel(gameName, level)
            if (!levelData.isEmpty()) {
                // A lower time is a better score; 0 means no score stored yet; a failed run sets none
                if (!failed && (levelData[0].best.toLong() == 0L || levelData[0].best.toLong() > scoreInLong)) {
                    // Example: with a stored best of "42000" and a run of 38000, the row is set to
                    // "38000"; a run of 45000 leaves it unchanged.
                    ApplicationBootstrap.mathDataBase.LevelDao().updateGameDataWithLevel(gameName, level, scoreInLong.toString())


                }
            }



            // levelData was read before the update, so its best still holds the previous value,
            // and the display compares against that.
            runOnUiThread {
                if (failed) {
                    rr.makeVisible()
                    animParent.makeInvisible()
                    txtScore.text = getString(R.string.try_aging)
                    banner1.setImageResource(R.drawable.not_completed)
                    // A failed run shows the stored best only when one exists, meaning it is
                    // non-zero.
                    if (!levelData.isEmpty() && levelData[0].best.toLong() != 0L) {
                        txtBest.text = getString(R.string.best_score, levelData[0].best.toLong().msToMillSecsAddText())
                    } else {
                        txtBest.makeInvisible()
                    }
                } else {
                    val timeText: String
                    val bestText: String
                    // This branch is taken only when a stored best exists and is strictly faster,
                    // e.g. best 30000 against this run's 38000; both times show and no animation
                    // plays. Otherwise this run is the new best or ties it, and it is shown as
                    // both time and best.
                    if (!levelData.isEmpty() && levelData[0].best.toInt() != 0 && levelData[0].best.toInt() < scoreInLong) {
                        bestText = getString(R.string.best_score, levelData[0].best.toLong().msToMillSecsAddText())
                        timeText = getString(R.string.time_spent, scoreInTimeString)
                        rr.makeVisible()
                        animParent.makeInvisible()
                    } else {
                        timeText = getString(R.string.time_spent, scoreInTimeString)
                        bestText = getString(R.string.best_score, scoreInTimeString)
                        rr.makeInvisible()
                        animParent.makeVisible()
                        animView()
                    }
                    txtBest.text = bestText
                    txtScore.text = timeText
                    // Colors the text after the first colon. If the string has no colon, indexOf
                    // returns -1 and the whole text is colored.
                    txtScore.changeWordColor(timeText, timeText.substring(timeText.indexOf(":") + 1, timeText.length), resources.getColor(R.color.md_amber_300))
                    txtBest.changeWordColor(bestText, bestText.substring(bestText.indexOf(":") + 1, bestText.length), resources.getColor(R.color.md_amber_300))
                }

            }
        })
        thread.start()
    }

    /**
     * Follows the same flow as showBestScore, but reads and updates the single per-game row
     * through homeDao, with no level.
     */
    private fun showBestScoreNoLevel() {
        val thread = Thread({
            val loadData: List<Home> = ApplicationBootstrap.mathDataBase.homeDao().getGameData(gameName)
            if (!loadData.isEmpty()) {
                // The same rule as the per-level case applies: zero means no best is stored yet,
                // and a smaller time replaces it.
                if (!failed && (loadData[0].best.toLong() == 0L || loadData[0].best.toLong() > scoreInLong)) {
                    ApplicationBootstrap.mathDataBase.homeDao().update(gameName, scoreInLong.toString())

                }
            }
            runOnUiThread {
                if (failed) {
                    if (!loadData.isEmpty() && loadData[0].best.toLong() != 0L) {
                        txtBest.text = getString(R.string.best_score, loadData[0].best.toLong().msToMillSecsAddText())
                    } else {
                        txtBest.makeInvisible()
                    }
                    txtScore.text = getString(R.string.try_aging)
                    rr.makeVisible()
                    banner1.setImageResource(R.drawable.not_completed)
                    animParent.makeInvisible()
                } else {
                    val timeText: String
                    val bestText: String
                    // This branch is taken when a non-zero stored best is faster than this run;
                    // then the plain result layout shows in place of the animation.
                    if (!loadData.isEmpty() && loadData[0].best.toInt() != 0 && loadData[0].best.toInt() < scoreInLong) {
                        bestText = getString(R.string.best_score, loadData[0].best.toLong().msToMillSecsAddText())
                        timeText = getString(R.string.time_spent, scoreInTimeString)
                        rr.makeVisible()
                        animParent.makeInvisible()
                    } else {
                        timeText = getString(R.string.time_spent, scoreInTimeString)
                        bestText = getString(R.string.best_score, scoreInTimeString)
                        rr.makeInvisible()
                        animParent.makeVisible()
                        animView()
                    }
                    txtBest.text = bestText
                    txtScore.text = timeText
                    txtScore.changeWordColor(timeText, timeText.substring(timeText.indexOf(":") + 1, timeText.length), resources.getColor(R.color.md_amber_300))
                    txtBest.changeWordColor(bestText, bestText.substring(bestText.indexOf(":") + 1, bestText.length), resources.getColor(R.color.md_amber_300))
                }

            }
        })
        thread.start()
    }

    /**
     * Maps gameName to the activity of that game. Two branches match constants and two match
     * string resources, so those names must equal the resource text; an unmatched name starts
     * nothing.
     */
    private fun moveToNext() {
        when(gameName){
            AppConstatnts.FindSumOfPairs ->{
                var i = Intent(this, FindSumOfPairsActivity::class.java)
                startActivity(i)
            }
            getString(R.string.table_of_grown) ->{
                var i = Intent(this, TableOfGrownActivity::class.java)
                startActivity(i)
            }
            getString(R.string.identical_pair) ->{
                var i = Intent(this, IdPairHomeActivity::class.java)
                startActivity(i)
            }
            AppConstatnts.FindNumberFromGrid ->{
                var i = Intent(this, FindNumbersFromGridActivity::class.java)
                startActivity(i)
            }

        }

    }

}
