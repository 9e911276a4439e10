package brivefen.com.mathpuzzles.extentions

import android.app.Activity
import android.content.Intent
import brivefen.com.mathpuzzles.HowToPlayActivity

fun Activity.lauchHowToPlay(gameName:String,icon:Int,desc:String){
    val i=Intent(this,HowToPlayActivity::class.java)
    i.putExtra("gn",gameName)
    i.putExtra("gi",icon)
    i.putExtra("gd",desc)
    startActivity(i)
}
