package com.brivefen.commons.extentions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.SystemClock
import android.view.View
import android.view.animation.OvershootInterpolator

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * A short elastic bounce: the view shrinks a little and springs back to its size.
 */
fun View.elasticAnim() {
    AnimatorSet().apply {
        playTogether(
                ObjectAnimator.ofFloat(this@elasticAnim, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(this@elasticAnim, View.SCALE_Y, 0.8f, 1f)
        )
        duration = 300
        interpolator = OvershootInterpolator(3f)
        start()
    }
}

private const val SAFE_CLICK_INTERVAL_MS = 1000L

/**
 * A click listener that ignores any further tap within [SAFE_CLICK_INTERVAL_MS] of the last accepted one.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last >= SAFE_CLICK_INTERVAL_MS) {
            lastClickTime = now
            onSafeClick(view)
        }
    }
}
