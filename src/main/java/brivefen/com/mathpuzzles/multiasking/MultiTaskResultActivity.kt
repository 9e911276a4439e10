/*
 * Shows the multi-task game's result screen for the score passed in the launching intent. It
 * converts that score into coins and points, adds them to the stored totals, and shows the amounts
 * earned. A background thread compares the score with the stored best, saves any new best, and
 * then updates the header, best-score text and trophy image on the UI thread. Two buttons lead
 * either back into the game or to a fresh home screen.
 */
package brivefen.com.mathpuzzles.multiasking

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
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class MultiTaskResultActivity : ResultBaseActivity() {
  var score: String = "0"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_multi_task_result)
    // The launching intent must carry IK_SCORE as a numeric string, because later code parses it
    // with toInt.
    score = intent.getStringExtra(AppConstatnts.IK_SCORE)!!
    val txtScoreHeader = findViewById<TextView>(R.id.txtScoreHeader)
    var text = getString(R.string.your_score, score)
    txtScoreHeader.changeWordColor(
        text,
        score, resources.getColor(R.color.colorPrimary)
    )
    findViewById<TextView>(R.id.txtCorrectAns).makeGone()
    findViewById<TextView>(R.id.txtWrongAns).makeGone()
    findViewById<TextView>(R.id.txtCorrectAns).makeGone()
    findViewById<TextView>(R.id.txtWrongAns).makeGone()
    showBestScore()

    // Integer division turns the score into rewards: a score of 14 gives 14/3 = 4 coins and 14/5 =
    // 2 points.
    val totalNoOfIcons = (score.toInt() / 3)
    val totalNoOfPoints = (score.toInt() / 5)

    // The reward update below reads index 0 of this result, so at least one coins row must already
    // exist.
    val coinsPoints = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
    findViewById<TextView>(R.id.txtIcons).text = "+$totalNoOfIcons"
    findViewById<TextView>(R.id.txtPoints).text = "+$totalNoOfPoints"

    if (savedInstanceState == null) // a recreated screen has had its reward
      // The reward is added to the stored values, which are strings, and written back with 1 as
      // the third argument.
      ApplicationBootstrap.mathDataBase.CoinsDao().update(
          (coinsPoints[0].points.toInt() + totalNoOfPoints).toString(),
          (coinsPoints[0].coins.toInt() + totalNoOfIcons).toString(),
          1
      )

    findViewById<TextView>(R.id.txtRestart).setOnClickListener {
      startActivity(Intent(this, MainActivity::class.java))
      finish()
    }
    findViewById<TextView>(R.id.txtHome).setOnClickListener {
      val intent = Intent(this, HomeActivity::class.java)
      // CLEAR_TASK together with NEW_TASK leaves HomeActivity as the only activity in a fresh
      // task.
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      startActivity(intent)
      finish()
    }
  }

  private fun showBestScore() {
    // The stored best is read and written off the main thread, and views change only inside
    // runOnUiThread.
    Thread(Runnable {
      var best = ApplicationBootstrap.mathDataBase.homeDao().getGameData(AppConstatnts.MultiTask)
      // A score higher than the stored best replaces it; when no MultiTask row exists, nothing is
      // saved.
      if (best.isNotEmpty()) {
        if (best[0].best.toInt() < (intent.getStringExtra(AppConstatnts.IK_SCORE)!!).toInt()) {
          ApplicationBootstrap.mathDataBase.homeDao()
              .update(AppConstatnts.MultiTask, intent.getStringExtra(AppConstatnts.IK_SCORE)!!)
        }
      }
      runOnUiThread {
        // This check uses the best read before the update, so a stored best of 10 and a score of
        // 12 reaches the new-best branch.
        if (best.isNotEmpty() && best[0].best.toInt() >= (intent.getStringExtra(AppConstatnts.IK_SCORE)!!).toInt() && best[0].best.toInt() > 0
        ) {
          findViewById<TextView>(R.id.txtBestScore).text =
            getString(R.string.best_score, best[0].best)
        } else {
          findViewById<ImageView>(R.id.img).makeVisible()
          // A score of 0 with no positive best keeps the plain header and hides the trophy.
          if (score.toInt() == 0) {
            val txtScoreHeader = findViewById<TextView>(R.id.txtScoreHeader)
            var text = getString(R.string.your_score, score)
            txtScoreHeader.changeWordColor(
                text,
                score, resources.getColor(R.color.colorPrimary)
            )
            findViewById<ImageView>(R.id.img).makeGone()
          } else {
            val txtScoreHeader = findViewById<TextView>(R.id.txtScoreHeader)
            var text = getString(R.string.new_best_score, score)
            txtScoreHeader.changeWordColor(
                text,
                score, resources.getColor(R.color.colorPrimary)
            )
            Glide.with(this)
                .load(R.drawable.trophy).into(
                    object : DrawableImageViewTarget(
                        findViewById(R.id.img)
                    ) {
                      override fun onResourceReady(
                        resource: Drawable, transition: Transition<in Drawable>?
                      ) {
                        // A GIF trophy is limited to LOOP_COUNT plays before the superclass call
                        // displays it.
                        if (resource is GifDrawable) {
                          resource.setLoopCount(AppConstatnts.LOOP_COUNT)
                        }
                        super.onResourceReady(resource, transition)
                      }
                    }
                )
          }
          findViewById<TextView>(R.id.txtBestScore).makeGone()
        }
      }
    }).start()
  }

}
