/*
 * Shows the find-number game's result screen in one of two states chosen from an intent flag: a
 * game-over state with a pulsing "time up" label, or a completed state. The completed state turns
 * the elapsed time into points and coins, shows them, and adds them to the stored totals only when
 * the screen is first created. The best-score work runs on a background thread. It reads the
 * stored best time and saves the new time when it is lower or no best exists. It then switches to
 * the UI thread to show either the earlier best or a trophy GIF. The Restart and Home buttons
 * leave this screen.
 */
package brivefen.com.mathpuzzles.findnumberfromgrid

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import com.brivefen.commons.helper.msToMinSec
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.coins.Coins
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class FindNumberResultActivity:ResultBaseActivity() {

    private  val RC_SIGN_IN = 9001
    /**
     * Elapsed time read from the intent and passed to msToMinSec for display. A lower value is a
     * better result throughout.
     */
    var scoreInLong:Long=0L;
     var scoreInTime= "0";
    var leaderBoardId:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_number_result)
        scoreInLong=intent.getLongExtra(AppConstatnts.IK_SCORE, 0)
        scoreInTime= msToMinSec(scoreInLong)
        leaderBoardId=getString(R.string.leaderboard_find_number)


        // The game-over branch hides the leaderboard, shows "try again", and skips every reward
        // and best-score update.
        if(intent.getBooleanExtra(AppConstatnts.IK_Game_Over,false)){
            findViewById<TextView>(R.id.leaderBoard).makeGone()
            findViewById<TextView>(R.id.txtScoreHeader).text = getString(R.string.game_over)
            findViewById<TextView>(R.id.txtTryAgain).makeVisible()
            // create an animator for the TextView
            getAnimator().apply {
                playTogether(
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.txtTimeUp), "scaleX", 1f,1.3f,1f),
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.txtTimeUp), "scaleY", 1f,1.3f,1f)

                )
                // Both scale animators get a repeat count, so the label swells to 1.3x and back,
                // one pulse per second, many times over.
                setAninProperties(this)
                start()
            }
        }
        else{
            // savedInstanceState is null only on the first creation, not when the activity is
            // recreated from saved state.
            gameCompleted(savedInstanceState == null)
        }




        findViewById<TextView>(R.id.txtRestart).setOnClickListener {
            startActivity(Intent(this,FindNumbersFromGridActivity::class.java))
        }

        findViewById<TextView>(R.id.txtHome).setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the current task, so HomeActivity becomes the only
            // screen and Back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    /**
     * A duration set on an AnimatorSet applies to each child animation, so every pulse lasts 1000
     * ms.
     */
    fun getAnimator() = AnimatorSet().apply { duration = 1000 }
    fun setAninProperties(animatorSet: AnimatorSet){
        animatorSet.childAnimations.forEach {
            if (it is ValueAnimator) {
                // repeatCount counts extra runs after the first.
                it.repeatCount = 100
            }
        }
    }

    /**
     * Reward tiers by time: 4200 gives points 2 and coins 6, 7500 gives points 1 and coins 4, and
     * 12000 gives points 0 and coins 2.
     */
    private fun gameCompleted(firstCreate: Boolean) {
        var points=1
        var coins=2
        findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(getString(R.string.your_score,scoreInTime),scoreInTime, resources.getColor(R.color.colorPrimary))
        showBestScore()
        if(scoreInLong<5000){
            points=2
            coins=6
        }
        else if(scoreInLong<10000){
            coins=4
        }
        else{
            points=0
        }
        // This is a synchronous read on the UI thread. Only the first row is used, so the table
        // must hold at least one row.
        var coin:List<Coins> = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        findViewById<TextView>(R.id.txtIcons).text="+"+coins

        findViewById<TextView>(R.id.txtPoints).text="+"+points

        if (firstCreate) // a recreated screen has had its reward
            // Totals are stored as strings, so each is parsed, increased, converted back, and
            // written to the row with id 1.
            ApplicationBootstrap.mathDataBase.CoinsDao().update((coin[0].points.toInt()+points).toString(),(coin[0].coins.toInt()+coins).toString(),1)


    }

    private fun showBestScore(){
        // The database work runs on a worker thread. All view changes are posted back with
        // runOnUiThread.
        Thread(Runnable {
            var gameData = ApplicationBootstrap.mathDataBase.homeDao().getGameData(AppConstatnts.FindNumberFromGrid)
            if(gameData.isNotEmpty()) {
                // a lower time is a better score; 0 means no best score yet
                if(gameData[0].best.toLong()==0L||gameData[0].best.toLong()>scoreInLong)
                    ApplicationBootstrap.mathDataBase.homeDao().update(AppConstatnts.FindNumberFromGrid,scoreInLong.toString())
            }
            runOnUiThread {
                // gameData was read before the update, so this compares against the earlier best.
                // For example, with a best of 8000, a score of 9000 shows "best 8000", while 6000
                // takes the new-best branch. So does a missing row or a best of 0.
                if(gameData.isNotEmpty()&&gameData[0].best.toInt()!=0&&gameData[0].best.toInt() < scoreInLong){
                    findViewById<TextView>(R.id.txtBestScore).text = getString(R.string.best_score,msToMinSec(gameData[0].best.toLong()))
                    findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(getString(R.string.your_score,scoreInTime),scoreInTime, resources.getColor(R.color.colorPrimary))

                    findViewById<ImageView>(R.id.imgTog).makeGone()
                }else{
                    findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(getString(R.string.new_best_score,scoreInTime),scoreInTime, resources.getColor(R.color.colorPrimary))

                    findViewById<ImageView>(R.id.imgTog).makeVisible()
                    val imageView = findViewById<ImageView>(R.id.imgTog)
                    val imageViewTarget: DrawableImageViewTarget =
                        object : DrawableImageViewTarget(imageView) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                if (resource is GifDrawable) {
                                    // Limits how many times the trophy GIF loops, instead of
                                    // letting it play endlessly.
                                    resource.setLoopCount(AppConstatnts.LOOP_COUNT)
                                }
                                super.onResourceReady(resource, transition)
                            }
                        }
                    // The custom target lets onResourceReady set the loop count before the GIF is
                    // displayed.
                    Glide
                        .with(this)
                        .load(R.drawable.trophy)
                        .into(imageViewTarget)
                    findViewById<TextView>(R.id.txtBestScore).makeGone()
                }
            }
        }).start()
    }


}
