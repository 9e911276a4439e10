/*
 * Shows the end-of-game screen with the player's score and best score, and records a new best when
 * it is beaten. onCreate fills the score and game key from the launching intent, wires the Home
 * and Restart buttons, then starts a worker thread. That thread reads the stored row for the game,
 * updates it if the score is strictly higher, and switches to the UI thread to fill the texts. A
 * new record hides the plain panel and plays the banner-and-cup animation; otherwise the plain
 * panel is shown.
 */
package brivefen.com.mathpuzzles.multiasking

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.setFontWithColor

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

class MultiTaskingResultActivity : AppCompatActivity() {

    /**
     * Replaced in init by the intent extra and used as the key for both the database read and the
     * update.
     */
    var gameName = AppConstatnts.QuickGame
    /**
     * Kept as a string and parsed with toInt only when compared, so a non-numeric extra would fail
     * at comparison time.
     */
    var score = "0"
    var failed: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_tasking_result)

        // Must run before showBestScore, because the worker thread reads the gameName and score
        // that init sets.
        init()


        showBestScore()

    }

    /**
     * The banner bounces from 20% to full size after 300 ms. The cup fades in and drops 150 px
     * into place after 1000 ms, so it lands after the banner has started.
     */
    private fun animView() {

        var bannerAnimator = AnimationUtils.getAnimator(1000)
        bannerAnimator.playTogether(
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.banner), "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.banner), "scaleY", 0.2f, 1f))
        bannerAnimator.interpolator = BounceInterpolator()
        bannerAnimator.startDelay = 300
        bannerAnimator.start()


        var cupAnimator = AnimationUtils.getAnimator(1000)
        cupAnimator.playTogether(
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cup), "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cup), "translationY", -150f, 0f))
        cupAnimator.interpolator = BounceInterpolator()
        cupAnimator.startDelay = 1000
        cupAnimator.start()
    }

    private fun init() {

        gameName = intent.getStringExtra(AppConstatnts.IK_Game_type)!!
        score = intent.getStringExtra(AppConstatnts.IK_SCORE)!!


        // Each button text is a single glyph drawn in the icomoon_common.ttf icon font in
        // grey-white.
        findViewById<TextView>(R.id.txtRestart).setFontWithColor(ApplicationBootstrap.context, "A", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        findViewById<TextView>(R.id.txtHome).setFontWithColor(ApplicationBootstrap.context, "H", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        findViewById<TextView>(R.id.txtNext).setFontWithColor(ApplicationBootstrap.context, "r", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))


        // Finishing here removes the result screen, so Back from the home screen does not return
        // to it.
        findViewById<TextView>(R.id.txtHome).setOnClickListener({ view ->
            startActivity(Intent(this, HomeOldActivity::class.java))
            finish()
        })

        // Starts the game again with the challenge, cat, size and isFrom extras copied from this
        // screen's own intent. The two boolean extras default to false when absent.
        findViewById<TextView>(R.id.txtRestart).setOnClickListener({ view ->
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isChallenge", getIntent().getBooleanExtra("isChallenge", false))
            intent.putExtra("cat", getIntent().getStringExtra("cat"))
            intent.putExtra("size", getIntent().getStringExtra("size"))
            intent.putExtra("isFrom", getIntent().getBooleanExtra("isFrom", false))
            startActivity(intent)
            finish()
        })

    }


    // Reads the stored best score off the main thread, saves a new record and shows the result
    private fun showBestScore() {

        Thread({
            var gameData = ApplicationBootstrap.mathDataBase.homeDao().getGameData(gameName)

            // Saves only when a row exists and the new score is strictly higher. For example, best
            // 8 and score 12 saves 12, while score 8 saves nothing.
            if (gameData.isNotEmpty() && gameData[0].best.toInt() < score.toInt()) {
                ApplicationBootstrap.mathDataBase.homeDao().update(gameName, score)
            }

            // View changes must run on the main thread, not on the worker.
            runOnUiThread {
                var scoreText = getString(R.string.your_score, score)
                var bestText = getString(R.string.best_score, gameData[0].best)
                findViewById<TextView>(R.id.txtScore).setText(scoreText)
                findViewById<TextView>(R.id.txtBest).setText(bestText)
                // Colours everything after the first colon in amber. For example, in "Score: 12"
                // the part " 12" is coloured.
                findViewById<TextView>(R.id.txtScore).changeWordColor(scoreText, scoreText.substring(scoreText.indexOf(":") + 1, scoreText.length), resources.getColor(R.color.md_amber_500))
                findViewById<TextView>(R.id.txtBest).changeWordColor(bestText, bestText.substring(bestText.indexOf(":") + 1, bestText.length), resources.getColor(R.color.md_amber_500))
                // gameData was read before the update, so this still holds the previous best. That
                // lets the new-record check pass, and the best line shows the old value.
                if (gameData[0].best.toInt() < score.toInt()) {
                    findViewById<RelativeLayout>(R.id.rr).makeGone()
                    findViewById<RelativeLayout>(R.id.animParent).makeVisible()
                    animView()
                } else {
                    findViewById<RelativeLayout>(R.id.rr).makeVisible()
                    findViewById<RelativeLayout>(R.id.animParent).makeGone()
                }
            }

        }).start()

    }

}
