package brivefen.com.mathpuzzles

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_how_to_play.*

import brivefen.com.mathpuzzles.utils.AppConstatnts

// Shows how a game is played; the game that opened it starts in its onResume once this closes
class HowToPlayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_play)
        txtHowToPlayName.text = intent.getStringExtra(AppConstatnts.IK_GAME_NAME) ?: ""
        val image = intent.getIntExtra(AppConstatnts.IK_GAME_IMAGE, 0)
        if (image != 0)
            imgHowToPlay.setImageResource(image)
        txtHowToPlayDesc.text = intent.getStringExtra(AppConstatnts.IK_GAME_DESC) ?: ""
        btnHowToPlayOk.setOnClickListener {
            finish()
        }
    }
}
