/*
 * Shows the outcome of a finished round from intent extras: the score, the correct and chosen
 * answers, and whether time ran out. onCreate fills the labels, starts showBestScore on a
 * background thread, and adds the round's reward to the first coins row once per fresh start.
 * showBestScore compares the stored best for this game type with the score and writes a higher
 * score back. Then, on the UI thread, it either shows the old best or announces a new best with a
 * trophy animation. The restart and home buttons each start the next screen and finish this one.
 */
package brivefen.com.mathpuzzles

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
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.helper.AppLogger
import brivefen.com.mathpuzzles.divisible.DivisibleActivity
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.seriesofmath.SeriesOfMathActivity
import brivefen.com.mathpuzzles.solve.SolveActivity
import brivefen.com.mathpuzzles.sort.SortActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class ResultActivityNew : ResultBaseActivity() {
    var score = "0"
    /**
     * Read on first use. Without the extra the round counts as the quick game, which also decides
     * where restart leads.
     */
    private val gameType by lazy { intent.getStringExtra(AppConstatnts.IK_Game_type) ?: AppConstatnts.QuickGame }
    private val RC_SIGN_IN = 9001
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        // The score extra must be present and hold numeric text: a missing one throws here, and a
        // non-number throws at toInt below.
        score = intent.getStringExtra(AppConstatnts.IK_SCORE)!!
        val correctAnswer = intent.getStringExtra(AppConstatnts.IK_CORRECT_ANSWER)
        val wrongAnswer = intent.getStringExtra(AppConstatnts.IK_SELECTED_ANSWER)
        findViewById<TextView>(R.id.txtCorrectAns).text = getString(R.string.correct_ans, correctAnswer)
        findViewById<TextView>(R.id.txtWrongAns).text = getString(R.string.wrong_answer, wrongAnswer)
        if (intent.getBooleanExtra(AppConstatnts.IK_TIME_UP, false)) findViewById<TextView>(R.id.txtWrongAns).makeGone()
        findViewById<TextView>(R.id.txtScoreHeader).text = getString(R.string.your_score, score)
        val headText: String = findViewById<TextView>(R.id.txtCorrectAns).text.toString()
        // Everything after the first "=" in the formatted correct-answer line is resized. With no
        // "=", indexOf gives -1, so the whole line is used.
        val ansString = headText.substring(headText.indexOf("=") + 1, headText.length)
        findViewById<TextView>(R.id.txtCorrectAns).changeWordSize(ansString)
        findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(getString(R.string.your_score, score),score,resources.getColor(R.color.colorPrimary))
        AppLogger.debugLogs(msg = "ResultActivity********")
        AppLogger.debugLogs(msg = "The showAds.")
        showBestScore()
        // Integer division: a score of 20 gives 6 here and 4 on the next line, and a score of 2
        // gives 0 for both.
        val points = score.toInt() / 3
        val coins = score.toInt() / 5
        // Element 0 is read below, so the coins table must hold at least one row before this
        // screen opens.
        val dataBaseData = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        findViewById<TextView>(R.id.txtIcons).text = "+" + points
        findViewById<TextView>(R.id.txtPoints).text = "+" + coins
        if (savedInstanceState == null) // a recreated screen has had its reward
            // Stored values are text, so each is parsed, added to and written back as a string.
            // With score 20 the first value grows by 4 and the second by 6.
            ApplicationBootstrap.mathDataBase.CoinsDao()
                .update((dataBaseData[0].points.toInt() + coins).toString(),
                    (dataBaseData[0].coins.toInt() + points).toString(),1)
        findViewById<TextView>(R.id.txtRestart).setOnClickListener {
            // Restart opens the activity matching the game type; any type not listed, the quick
            // game included, goes to MainActivity.
            startActivity(Intent(this, when (gameType) {
                AppConstatnts.SortGame -> SortActivity::class.java
                AppConstatnts.SquareRoot -> SquareRootActivity::class.java
                AppConstatnts.SeriesOfNumbers -> SeriesOfMathActivity::class.java
                AppConstatnts.FindSymbol -> FindSymbolsActivity::class.java
                AppConstatnts.Solve -> SolveActivity::class.java
                AppConstatnts.divisibleBy -> DivisibleActivity::class.java
                else -> MainActivity::class.java
            }))
            finish()
        }
        findViewById<TextView>(R.id.txtHome).setOnClickListener {
            val intent = Intent(this, HomeOldActivity::class.java)
            // Clearing the task and starting a new one leaves the home screen as the only
            // activity, so back does not return to a finished game.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Database reads and writes run off the UI thread, and the view changes are posted back to it.
     */
    private fun showBestScore() {
        Thread(Runnable {
            val dataBaseData = ApplicationBootstrap.mathDataBase.homeDao().getGameData(gameType)
            // With no row for this game type nothing is written, and the UI branch below treats
            // any score above zero as a new best.
            if (dataBaseData.isNotEmpty()) {
                val bestScore = dataBaseData[0].best.toInt()
                if (bestScore < intent.getStringExtra(AppConstatnts.IK_SCORE)!!.toInt()) {
                    ApplicationBootstrap.mathDataBase.homeDao().update(gameType, intent.getStringExtra(AppConstatnts.IK_SCORE)!!)
                }
            }
            // dataBaseData still holds the best read before the update, so these checks compare
            // against the old value.
            runOnUiThread {
                if (dataBaseData.isNotEmpty()) {
                    val bestScore = dataBaseData[0].best.toInt()
                    // Example: stored best 12 and score 10 shows "best 12". Score 15 falls through
                    // to the new-best branch, as does any score above zero when the stored best is
                    // 0.
                    if (bestScore >= intent.getStringExtra(AppConstatnts.IK_SCORE)!!.toInt() && bestScore > 0) {
                        findViewById<TextView>(R.id.txtBestScore).text = getString(R.string.best_score, dataBaseData[0].best)
                        return@runOnUiThread
                    }
                }
                // A zero score with no higher stored best only recolours the header and hides the
                // trophy.
                if (score.toInt() == 0) {
                    findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(
                        getString(
                            R.string.your_score,
                            score
                        ), score, resources.getColor(R.color.colorPrimary)
                    )
                    findViewById<ImageView>(R.id.img).makeGone()
                } else {
                    findViewById<ImageView>(R.id.img).makeVisible()
                    findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(
                        getString(R.string.new_best_score, score), score, resources.getColor(R.color.colorPrimary))
                    Glide.with(this)
                        .load(R.drawable.trophy)
                        .into(object : DrawableImageViewTarget(findViewById(R.id.img)) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?) {
                                // Limit the trophy animation to two loops
                                if (resource is GifDrawable) {
                                    resource.setLoopCount(AppConstatnts.LOOP_COUNT)
                                }
                                super.onResourceReady(resource, transition)

                            }
                        })
                }
                // Both branches that reach here hide the best-score line, since the header already
                // carries the score.
                findViewById<TextView>(R.id.txtBestScore).makeGone()
            }
        }).start()
    }
}
