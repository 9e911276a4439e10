/*
 * Shows a pause menu over a game with three choices. Resume closes the menu and returns result
 * code 111. Home clears the task and opens the home screen. The tutorial button opens how-to-play
 * text chosen by the game id in the intent, and it is hidden only when the caller passes false for
 * IK_IS_SHOW_HTP.
 */
package brivefen.com.mathpuzzles.pause

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.extentions.makeGone

import kotlinx.android.synthetic.main.activity_pause.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts

class PauseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pause)
        if(!intent.getBooleanExtra(AppConstatnts.IK_IS_SHOW_HTP,true))
            btnTut.makeGone()
        btnResume.setOnClickListener {
            // The launching activity can check for 111 to know the player chose to resume.
            setResult(111)
            finish()
        }
        btnHome.setOnClickListener {
            val intent = Intent(this, HomeOldActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the current task, so Back from home cannot
            // return to the paused game.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        btnTut.setOnClickListener {
            // This reads the activity's own intent. A missing game id falls back to the quick
            // game, timer and quick games share the same text, and an id not listed here does
            // nothing.
            when(intent.getIntExtra(AppConstatnts.IK_GAME_NAME,AppConstatnts.FROM_QuickGame)){
                AppConstatnts.FROM_TimerGame ->
                    lauchHowToPlay(getString(R.string.quick_question),
                            R.drawable.options_screen, getString(R.string.quick_desc))
                AppConstatnts.FROM_QuickGame ->
                    lauchHowToPlay(getString(R.string.quick_question),
                            R.drawable.options_screen, getString(R.string.quick_desc))
                AppConstatnts.FROM_SortGame ->
                    lauchHowToPlay(getString(R.string.sort_question),
                            R.drawable.sort_screen, getString(R.string.sort_desc))
                AppConstatnts.FROM_SquareRoot ->
                    lauchHowToPlay(getString(R.string.square_root_question),
                            R.drawable.options_screen, getString(R.string.square_root_desc))
                AppConstatnts.FROM_TOG ->
                    lauchHowToPlay(getString(R.string.table_of_grown_desc_question),
                            R.drawable.options_screen, getString(R.string.table_of_grown_desc))
                AppConstatnts.FROM_FIND_NUMBER ->
                    lauchHowToPlay(getString(R.string.find_number_question),
                            R.drawable.options_screen, getString(R.string.find_number_desc))
            }
        }
    }


}
