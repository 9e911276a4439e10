/*
 * Adds an Activity extension that puts a game's name, icon resource and description into an Intent
 * and opens HowToPlayActivity with it.
 */
package brivefen.com.mathpuzzles.extentions

import android.app.Activity
import android.content.Intent
import brivefen.com.mathpuzzles.HowToPlayActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts

fun Activity.lauchHowToPlay(gameName:String,icon:Int,desc:String){
    val i=Intent(this,HowToPlayActivity::class.java)
    i.putExtra(AppConstatnts.IK_GAME_NAME,gameName)
    i.putExtra(AppConstatnts.IK_GAME_IMAGE,icon)
    i.putExtra(AppConstatnts.IK_GAME_DESC,desc)
    startActivity(i)
}
