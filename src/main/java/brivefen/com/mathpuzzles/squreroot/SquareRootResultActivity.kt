/*
 * Shows the square-root game's result screen from values passed in the launching intent. onCreate
 * fills the score and answer texts, then starts showBestScore, which runs on its own thread and
 * later updates the same views through runOnUiThread. The score is also turned into icons and
 * points that are added to the first coins row. Restart and Home buttons leave this screen and
 * finish it.
 */
package brivefen.com.mathpuzzles.squreroot

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.changeWordSize
import com.brivefen.commons.extentions.makeGone

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

@SuppressLint("CheckResult")
class SquareRootResultActivity : ResultBaseActivity() {
    /**
     * Holds the score as a string and is parsed with toInt, so it must be an integer string; it
     * stays "0" until onCreate reads the extra.
     */
    var score = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_root_result)

        // The !! throws if the launching intent has no score extra.
        score = intent.getStringExtra(AppConstatnts.IK_SCORE)!!

        val txtCorrectAns = findViewById<TextView>(R.id.txtCorrectAns)
        txtCorrectAns.text = getString(R.string.correct_ans, intent.getStringExtra(AppConstatnts.IK_CORRECT_ANSWER))
        val txtWrongAns = findViewById<TextView>(R.id.txtWrongAns)
        txtWrongAns.text = getString(R.string.wrong_answer, intent.getStringExtra(AppConstatnts.IK_SELECTED_ANSWER))


        val txtScoreHeader = findViewById<TextView>(R.id.txtScoreHeader)
        txtScoreHeader.text = getString(R.string.your_score, score)

        // Passes the correct-answer letter extra to changeWordSize on the correct-answer text.
        val correctAnswer = intent.getStringExtra(AppConstatnts.IK_CORRECT_ANSWER_Letter)!!
        txtCorrectAns.changeWordSize(correctAnswer)

        txtScoreHeader.changeWordColor(
            getString(R.string.your_score, score),
            score,
            resources.getColor(R.color.colorPrimary)
        )

        // Returns at once; the best-score views change later, after the background query finishes.
        showBestScore()

        // Integer division: a score of 14 gives 4 icons and 2 points, and any score below 3 gives
        // 0 of both.
        val icons = (score.toInt() / 3)
        val points = (score.toInt() / 5)
        // Read on the calling thread; coins[0] below throws if the table is empty.
        val coins = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()


        val txtIcons = findViewById<TextView>(R.id.txtIcons)
        txtIcons.text = "+${icons}"
        val txtPoints = findViewById<TextView>(R.id.txtPoints)
        txtPoints.text = "+${points}"

        if (savedInstanceState == null) // a recreated screen has had its reward
            // Adds the earned points and icons to the stored totals and writes them back as
            // strings.
            ApplicationBootstrap.mathDataBase.CoinsDao()
                .update(
                    (points + coins[0].points.toInt()).toString(),
                    (icons + coins[0].coins.toInt()).toString(),
                    1
                )


        val txtRestart = findViewById<TextView>(R.id.txtRestart)
        // Finishing after the start means Back does not return to this result screen.
        txtRestart.setOnClickListener {
            startActivity(Intent(this, SquareRootActivity::class.java))
            finish()
        }

        val txtHome = findViewById<TextView>(R.id.txtHome)
        txtHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // setFlags replaces any existing flags, then addFlags adds to them; CLEAR_TASK with
            // NEW_TASK clears the task, leaving Home as its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)

            finish()
        }

    }

    private fun showBestScore() {
        // Database calls run on this thread, so every view change below goes through
        // runOnUiThread.
        Thread {
            val gameData = ApplicationBootstrap.mathDataBase.homeDao().getGameData(AppConstatnts.SquareRoot)
            if (gameData.isNotEmpty()) {
                val data = gameData[0]
                // The stored best changes only when the score is strictly higher; an equal score
                // leaves it.
                if (data.best.toInt() < intent.getStringExtra(AppConstatnts.IK_SCORE)!!.toInt()) {
                    ApplicationBootstrap.mathDataBase.homeDao()
                        .update(AppConstatnts.SquareRoot, intent.getStringExtra(AppConstatnts.IK_SCORE)!!)
                }
            }
            runOnUiThread {
                // gameData was read before the update, so it still holds the old best. Best 12 and
                // score 10 shows best 12. Best 10 and score 12 fails the check and shows the
                // new-best branch. Best 0 and score 0 reaches the zero-score branch.
                if (gameData.isNotEmpty() && gameData[0].best.toInt() >= intent.getStringExtra(AppConstatnts.IK_SCORE)!!.toInt() && gameData[0].best.toInt() > 0) {
                    findViewById<TextView>(R.id.txtBestScore).text = getString(R.string.best_score, gameData[0].best)
                } else {
                    if (score.toInt() == 0) {
                        val txtYourScore = findViewById<TextView>(R.id.txtScoreHeader)
                        txtYourScore.changeWordColor(
                            getString(R.string.your_score, score),
                            score,
                            resources.getColor(R.color.colorPrimary)
                        )

                        // A zero score gets the plain score header and no trophy image.
                        findViewById<ImageView>(R.id.img).makeGone()

                    } else {
                        val txtYourScore = findViewById<TextView>(R.id.txtScoreHeader)
                        txtYourScore.changeWordColor(
                            getString(
                                R.string.new_best_score,
                                score
                            ), score, resources.getColor(R.color.colorPrimary)
                        )

                        Glide.with(this).load(R.drawable.trophy)
                            .into(object : DrawableImageViewTarget(findViewById<ImageView>(R.id.img)) {
                                @SuppressLint("CheckResult")
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    if (resource is GifDrawable) {
                                        // Limits a GIF trophy's loop count before super displays
                                        // the drawable.
                                        resource.setLoopCount(AppConstatnts.LOOP_COUNT)
                                    }
                                    super.onResourceReady(resource, transition)
                                }
                            })
                    }
                    // Both else branches hide the best-score line, because the header already
                    // carries the message.
                    findViewById<TextView>(R.id.txtBestScore).makeGone()
                }
            }
        }
            .start()
    }


}
