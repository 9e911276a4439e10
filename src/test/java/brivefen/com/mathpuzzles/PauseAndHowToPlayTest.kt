/*
 * Robolectric tests of the pause screen's three buttons (resume, home and how to play), of hiding
 * its how-to-play button, and of the first Quick game, which opens how to play before its round.
 * Each check builds a fresh screen through the AppTest helpers. It then taps a view and inspects
 * either the intent that the screen started or the views it shows. The Quick test pauses animation
 * frames, so only advance moves the game's countdown. That lets the test check the round both
 * before and after how to play closes.
 */
package brivefen.com.mathpuzzles

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

class PauseAndHowToPlayTest : AppTest() {
    /** Starts the pause screen as the Sort game does, with the extras given. */
    private fun pause(extras: Intent.() -> Unit = {}) = start(PauseActivity::class.java) { putExtra("gn", 5); extras() }

    /**
     * The Boolean that performClick returns is dropped. A missing id gives a null view and makes
     * the call throw.
     */
    private fun tap(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).performClick()

    @Test
    fun pauseResumesGoesHomeOrShowsHowToPlay() {
        // Each of the three cases starts its own pause screen, because every button finishes or
        // leaves the screen it is on.
        var screen = pause()
        tap(screen, R.id.btnResume)
        assertTrue(screen.isFinishing)
        // Resume finishes with the exact result code 111, which the screen that opened it is
        // expected to check.
        assertEquals(111, shadowOf(screen).resultCode)

        screen = pause()
        tap(screen, R.id.btnHome)
        val home = nextStarted(screen)!!
        assertEquals(HomeOldActivity::class.java.name, home.component!!.className)
        // Masking with the two flags ignores any other flags on the intent but still requires both
        // CLEAR_TASK and NEW_TASK to be set.
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        assertEquals(flags, home.flags and flags)
        assertTrue(screen.isFinishing)

        screen = pause()
        tap(screen, R.id.btnTut)
        val howTo = nextStarted(screen)!!
        assertEquals(HowToPlayActivity::class.java.name, howTo.component!!.className)
        // "gi" is read with a default of 0, so a missing drawable extra fails the equality instead
        // of passing by chance.
        assertEquals(app.getString(R.string.sort_question), howTo.getStringExtra("gn"))
        assertEquals(R.drawable.sort_screen, howTo.getIntExtra("gi", 0))
        assertEquals(app.getString(R.string.sort_desc), howTo.getStringExtra("gd"))
    }

    @Test
    fun pauseWithoutHowToPlayHidesItsButton() {
        // Passing false for "howtoplay" must give GONE, not INVISIBLE, so the button also takes no
        // space.
        assertEquals(View.GONE, pause { putExtra("howtoplay", false) }.findViewById<View>(R.id.btnTut).visibility)
    }

    @Test
    fun firstQuickGameShowsHowToPlayThenStartsWhenItCloses() {
        ShadowChoreographer.setPaused(true) // animation frames follow the clock
        start(HomeOldActivity::class.java) // the launcher stores the games
        // setup runs the game through create, start and resume before the first check.
        val game = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        // On its first run the Quick game starts how to play instead of going straight into its
        // round.
        val howToIntent = nextStarted(game.get())!!
        assertEquals(HowToPlayActivity::class.java.name, howToIntent.component!!.className)
        val howTo = Robolectric.buildActivity(HowToPlayActivity::class.java, howToIntent).setup().get()
        assertEquals("How to play Quick?", howTo.findViewById<TextView>(R.id.txtHowToPlayName).text.toString())
        assertEquals(app.getString(R.string.quick_desc), howTo.findViewById<TextView>(R.id.txtHowToPlayDesc).text.toString())
        val image = howTo.findViewById<ImageView>(R.id.imgHowToPlay).drawable
        // createdFromResId shows which drawable resource the ImageView's image was made from.
        assertEquals(R.drawable.options_screen, shadowOf(image).createdFromResId)
        advance(2000)
        // Two seconds on, with how to play still open, the start panel is still showing, so the
        // round has not begun.
        assertEquals(View.VISIBLE, game.get().findViewById<View>(R.id.startRR).visibility)

        tap(howTo, R.id.btnHowToPlayOk)
        assertTrue(howTo.isFinishing)
        // Pausing and resuming the game stands in for coming back to it once how to play has
        // closed.
        game.pause().resume()
        // The start panel is still shown right after the return, and it goes only after the 1500
        // ms below.
        assertEquals(View.VISIBLE, game.get().findViewById<View>(R.id.startRR).visibility)
        advance(1500)
        val main = game.get()
        assertEquals(View.GONE, main.findViewById<View>(R.id.startRR).visibility)
        assertTrue(main.findViewById<TextView>(R.id.txtQuestion).text.endsWith("= ?"))
        val options = listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4)
            .map { main.findViewById<Button>(it).text.toString() }
        // The round is live: one of the four option buttons holds the game's correct answer.
        assertTrue(options.contains(main.correctAnswer))
        assertFalse(main.isFinishing)
    }
}
