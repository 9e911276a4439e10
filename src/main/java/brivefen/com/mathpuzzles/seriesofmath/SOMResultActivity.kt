/*
 * Shows a series round's result from intent extras, credits coins and points to the coins table,
 * and checks the stored best score. The reward update runs in onCreate on the calling thread. The
 * best-score check runs on a worker thread that saves a higher score, then returns to the UI
 * thread to show either the old best or an animated trophy.
 */
package brivefen.com.mathpuzzles.seriesofmath

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.changeWordSize
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import kotlinx.android.synthetic.main.activity_somresult.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class SOMResultActivity : ResultBaseActivity() {

    var score = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_somresult)
        // Launching without the IK_SCORE extra throws here because of the non-null assertion, and
        // the value must also parse as an integer later.
        score = intent.getStringExtra(AppConstatnts.IK_SCORE)!!

        txtCorrectAns.text = getString(R.string.correct_ans,
                intent.getStringExtra(AppConstatnts.IK_CORRECT_ANSWER))
        txtWrongAns.text = getString(R.string.wrong_answer,
                intent.getStringExtra(AppConstatnts.IK_SELECTED_ANSWER))
        txtScoreHeader.text = getString(R.string.your_score, score)

        // Enlarges the text after the first "=", so "Answer = 42" passes " 42". With no "=",
        // indexOf gives -1, so the whole text is passed.
        txtCorrectAns.changeWordSize(txtCorrectAns.text.toString().substring(
                txtCorrectAns.text.toString().indexOf("=") + 1,
                txtCorrectAns.text.toString().length))

        var txt = getString(R.string.your_score, score)
        txtScoreHeader.changeWordColor(txt, score, resources.getColor(R.color.colorPrimary))

        showBestScore()

        // Integer division, so a score of 14 gives 4 coins and 2 points.
        val coins = score.toInt() / 3
        val points = score.toInt() / 5
        // Only the first row is used, so the table needs at least one row, and an empty result
        // throws on allData[0].
        val allData = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        txtIcons.text = "+" + coins
        txtPoints.text = "+" + points

        if (savedInstanceState == null) // a recreated screen has had its reward
            // The new totals are the stored strings parsed as integers, raised by this round's
            // reward and written back as strings.
            ApplicationBootstrap.mathDataBase.CoinsDao().update((allData[0].points.toInt() + points).toString(), (allData[0].coins.toInt() + coins).toString(), 1)

        txtRestart.setOnClickListener {
            startActivity(Intent(this, SeriesOfMathActivity::class.java))
            finish()
        }

        txtHome.setOnClickListener {
            val homeScreen = Intent(this, HomeActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the back stack, which leaves Home as the
            // only screen.
            homeScreen.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            homeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(homeScreen)
            finish()
        }
    }

    private fun showBestScore() {
        Thread {
            val bestScore =
                    ApplicationBootstrap.mathDataBase.homeDao().getGameData(AppConstatnts.SeriesOfNumbers)

            if (bestScore.isNotEmpty()) {
                // Writes the score only when it is strictly greater than the stored best.
                if (bestScore[0].best.toInt() < intent.getStringExtra(AppConstatnts.IK_SCORE)!!.toInt()) {
                    ApplicationBootstrap.mathDataBase.homeDao().update(
                            AppConstatnts.SeriesOfNumbers, intent.getStringExtra(AppConstatnts.IK_SCORE)!!)
                }
            }

            runOnUiThread {
                // bestScore was read before the write, so it still holds the old best. A tie or
                // lower score shows that best, while a higher score or no stored row shows the
                // trophy, so best 10 with score 12 takes the else branch.
                if (bestScore.isNotEmpty() && bestScore[0].best.toInt() >= intent.getStringExtra(
                                AppConstatnts.IK_SCORE)!!.toInt()) {
                    txtBestScore.text = getString(R.string.best_score, bestScore[0].best)
                } else {
                    img.makeVisible()

                    txtScoreHeader.changeWordColor(getString(R.string.new_best_score,
                            score), score, resources.getColor(R.color.colorPrimary))

                    Glide.with(this).load(R.drawable.trophy).into(
                            object :
                                    DrawableImageViewTarget(img) {
                                // Limits a GIF trophy to LOOP_COUNT plays before the image view
                                // shows it.
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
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
