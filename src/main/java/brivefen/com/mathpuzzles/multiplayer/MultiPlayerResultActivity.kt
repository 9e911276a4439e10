/*
 * Shows the end-of-match screen for a two-player game. It reads the winner and both scores from
 * the launching intent, shows the winner's banner, and colors each score amber. Two icon-font
 * buttons either open the home screen or start a new two-player game, and both close this screen.
 * After the views are filled, animView plays two bounce animations, first on the banner and then
 * on the cup.
 */
package brivefen.com.mathpuzzles.multiplayer

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.BounceInterpolator

import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.setFontWithColor

import kotlinx.android.synthetic.main.activity_multi_player_result.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class MultiPlayerResultActivity : ResultBaseActivity() {

    /**
     * These defaults only hold until onCreate overwrites all three from the intent.
     */
    private var wonBy = AppConstatnts.Player_1
    private var player1Score = "1"
    private var player2Score = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_player_result)

        // Any value other than Player_1 falls to the else branch, so it shows the player 2 banner.
        wonBy = intent.getIntExtra(AppConstatnts.IK_WON_BY, AppConstatnts.Player_1)
        // The score is formatted into a string resource, and a missing extra shows as 1.
        player1Score = getString(R.string.player_1, intent.getIntExtra(AppConstatnts.IK_Player1_Score, 1).toString())
        player2Score = getString(R.string.player_2, intent.getIntExtra(AppConstatnts.IK_Player2_Score, 1).toString())
        if (wonBy == AppConstatnts.Player_1) {
            banner.setImageResource(R.drawable.player_1)
        } else {
            banner.setImageResource(R.drawable.player_2)
        }

        txtPlayer1Score.text = player1Score
        txtPlayer2Score.text = player2Score

        // Highlight the score part that follows the colon
        txtPlayer1Score.changeWordColor(
                player1Score,
                player1Score.substring(player1Score.indexOf(":") + 1, player1Score.length),
                resources.getColor(R.color.md_amber_500))
        // If the formatted text has no colon, indexOf returns -1, so the substring starts at 0 and
        // the whole text is colored.
        txtPlayer2Score.changeWordColor(
                player2Score,
                player2Score.substring(player2Score.indexOf(":") + 1, player2Score.length),
                resources.getColor(R.color.md_amber_500))
        // The letters A and H are drawn as glyphs from the icon font in white, so they show as
        // icons rather than text.
        txtRestart.setFontWithColor(ApplicationBootstrap.context,
                "A", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        txtHome.setFontWithColor(ApplicationBootstrap.context,
                "H", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        txtHome.setOnClickListener {
            startActivity(Intent(this@MultiPlayerResultActivity, HomeOldActivity::class.java))
            // Finishing here keeps Back from returning to this result screen.
            finish()
        }
        txtRestart.setOnClickListener {
            startActivity(Intent(this@MultiPlayerResultActivity, MultiPlayerActivity::class.java))
            finish()
        }

        animView()
    }


    /**
     * The banner grows from 20% to full size starting at 300 ms, and the cup fades in and drops
     * 150 px into place starting at 1000 ms.
     */
    private fun animView() {
        AnimationUtils.getAnimator(1000).apply {
            playTogether(
                    ObjectAnimator.ofFloat(banner, "scaleX", 0.2F, 1F),
                    ObjectAnimator.ofFloat(banner, "scaleY", 0.2F, 1F)
            )
            interpolator = BounceInterpolator()
            startDelay = 300
        }.start()
        AnimationUtils.getAnimator(1000).apply {
            playTogether(
                    ObjectAnimator.ofFloat(cup, "alpha", 0F, 1F),
                    ObjectAnimator.ofFloat(cup, "translationY", -150F, 0F)
            )
            interpolator = BounceInterpolator()
            startDelay = 1000
        }.start()
    }

}
