/*
 * Turns TextViews into icons by setting a typeface from an asset icon font and text taken from the
 * one-letter constants, coloured from app resources. setFontStyle always uses the accent colour,
 * while setFontStyleCommon uses a second font and picks accent or grey. Both return the view they
 * were given, even when loading fails, in which case the error is only logged.
 */
package brivefen.com.mathpuzzles.utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.widget.TextView
import brivefen.com.mathpuzzles.R

object TextIcons {

    const val iconBadageStar = "a"
    const val iconMathBoard = "b"
    const val iconMath = "c"
    const val iconBrain = "d"
    const val iconSort = "e"
    const val iconPause = "f"
    const val iconTimer = "g"
    const val iconTrophyStar = "h"
    const val iconMath3 = "i"
    const val iconTrophy = "j"
    const val iconSmile = "k"
    const val iconShare = "l"
    const val iconVolume = "m"
    const val iconSad = "n"

    /**
     * Read from a string resource when TextIcons is first used, so ApplicationBootstrap.context
     * must be ready by then.
     */
    var iconLife = ApplicationBootstrap.context.getString(R.string.f_fav)


    fun setFontStyle(context: Context, textView: TextView, font: String): TextView {
        try {
            // The font file is loaded on every call; a missing asset is caught below, and the view
            // then keeps its earlier typeface and text.
            val typeface = Typeface.createFromAsset(context.assets, "icomoon.ttf")
            textView.typeface = typeface
            textView.text = font
            textView.setTextColor(ApplicationBootstrap.context.resources.getColor(R.color.colorAccent))
        } catch (e: Exception) {
            Log.d("test==", "setFontStyle: $e")
        }
        return textView
    }

    fun setFontStyleCommon(
        context: Context, textView: TextView, font: String,
        useAppColor: Boolean
    ): TextView {
        try {
            val typeface = Typeface.createFromAsset(context.assets, "icomoon_common.ttf")
            textView.typeface = typeface
            textView.text = font
            if (useAppColor)
                textView.setTextColor(ApplicationBootstrap.context.resources.getColor(R.color.colorAccent))
            else
                textView.setTextColor(ApplicationBootstrap.context.resources.getColor(R.color.md_grey_600_dark))
        } catch (e: Exception) {
            Log.d("test==", "setFontStyle: $e")
        }
        return textView
    }

}
