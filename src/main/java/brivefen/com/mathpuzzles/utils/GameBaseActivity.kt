/*
 * Subclasses call setTop after setting their layout, since every helper looks its views up by id
 * and does nothing when a view is missing. Lives exist only as the life-icon text, so reduceLife
 * returns the remaining icons. Delayed end-of-game callbacks go through handler and run only while
 * the screen is not finishing, while startHandler work is dropped on every pause. Sound and
 * vibration read their switches from shared preferences on each call.
 */
package brivefen.com.mathpuzzles.utils

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.extentions.vibrate
import brivefen.com.mathpuzzles.R

// Shared top bar, lives, end-of-round panel, feedback and question record of the game screens.
open class GameBaseActivity : AppCompatActivity() {

    /**
     * Main-thread handler for the 1.5-second game-over and time-up callbacks. onPause does not
     * clear it, so the isFinishing check guards each callback.
     */
    val handler = Handler(Looper.getMainLooper())
    // The start countdown's delayed start: dropped when the screen pauses, posted again as it resumes
    val startHandler = Handler(Looper.getMainLooper())

    private val askedQuestions = ArrayList<String>()
    /**
     * Kept as a Lazy so onDestroy can test whether the generator exists and release it only then,
     * without creating one just to free it. 50 is the volume on a 0 to 100 scale.
     */
    private val toneGeneratorLazy = lazy { ToneGenerator(AudioManager.STREAM_MUSIC, 50) }
    private val toneGenerator by toneGeneratorLazy

    override fun onPause() {
        super.onPause()
        startHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (toneGeneratorLazy.isInitialized()) toneGenerator.release()
    }

    fun setTop() {
        findViewById<TextView?>(R.id.imgPause)?.let { TextIcons.setFontStyle(this, it, TextIcons.iconPause) }
        findViewById<TextView?>(R.id.imgScore)?.let { TextIcons.setFontStyle(this, it, TextIcons.iconTrophy) }
        // Three life icons in red from the icomoon font; reduceLife removes them one at a time.
        findViewById<TextView?>(R.id.imgLife)?.setFontWithColor(
            this, TextIcons.iconLife.repeat(3), "icomoon_common.ttf", resources.getColor(R.color.md_red_500)
        )
    }

    // Takes one life off and returns the lives left: empty when none is left
    fun reduceLife(): String {
        val imgLife = findViewById<TextView?>(R.id.imgLife) ?: return ""
        // Drops one icon's worth of characters, so three icons become two. On empty text, dropLast
        // leaves the text empty.
        val lives = imgLife.text.toString().dropLast(TextIcons.iconLife.length)
        imgLife.text = lives
        return lives
    }

    fun showGameOver(block: () -> Unit) {
        findViewById<TextView?>(R.id.txtGameOver)?.let {
            it.text = getString(R.string.game_over)
            it.makeVisible()
        }
        // Runs on the main thread after 1.5 seconds, and is skipped if the screen is finishing by
        // then.
        handler.postDelayed({ if (!isFinishing) block() }, 1500)
    }

    fun showTimeUp(callback: (Int) -> Unit) {
        findViewById<TextView?>(R.id.txtGameOver)?.let {
            it.text = getString(R.string.time_up)
            it.makeVisible()
        }
        // Same delay and guard as showGameOver; the callback always receives 0.
        handler.postDelayed({ if (!isFinishing) callback(0) }, 1500)
    }

    fun hideEndGame() {
        findViewById<TextView?>(R.id.endGame)?.makeGone()
    }

    fun setEndGame(block: () -> Unit) {
        findViewById<TextView?>(R.id.endGame)?.let {
            it.makeVisible()
            // Each call replaces the previous click listener, so only the latest block runs.
            it.setOnClickListener { block() }
        }
    }

    // True when this game already asked the question; only the last 30 are kept, so a redraw always ends
    fun checkQuestion(question: String): Boolean {
        // A repeat is reported but not added again, so it does not push an older question out.
        if (askedQuestions.contains(question)) return true
        askedQuestions.add(question)
        // Evicts the oldest entry: the 31st distinct question removes the first.
        if (askedQuestions.size > 30) askedQuestions.removeAt(0)
        return false
    }

    fun vibrate() {
        if (AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Vibrate, false))
            // Calls the vibrate extension with a 50 ms duration, not this method, since the
            // argument selects the other overload. Vibration stays off until the preference is
            // set.
            vibrate(50L)
    }

    fun playSound() {
        if (AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Sound, true))
            // Sound is on unless the preference turns it off. This plays a 50 ms beep, while
            // playWrongSound plays a 200 ms negative tone.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50)
    }

    fun playWrongSound() {
        if (AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Sound, true))
            toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK, 200)
    }
}
