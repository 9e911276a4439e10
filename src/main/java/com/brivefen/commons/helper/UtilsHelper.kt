package com.brivefen.commons.helper

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

object UtilsHelper {

    /** Tints [drawable] with [color], keeping its shape (its alpha). */
    fun changeDrawbleColor(drawable: Drawable?, color: Int) {
        drawable?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
