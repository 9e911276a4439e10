package com.brivefen.commons.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

object AnimationUtils {

    /** An empty AnimatorSet lasting [durationMs]; the caller adds the animators and starts it. */
    fun getAnimator(durationMs: Long): AnimatorSet = AnimatorSet().apply {
        duration = durationMs
    }

    /**
     * Pulses [view] (grows a little and back) once plus [repeatCount] more times, then calls [onEnd].
     */
    fun pulseAnimation(view: View, repeatCount: Int, onEnd: () -> Unit) {
        ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
        ).apply {
            duration = 600
            this.repeatCount = repeatCount
            repeatMode = ValueAnimator.RESTART
            addListener(endListener(onEnd))
            start()
        }
    }

    /**
     * Shakes [view] sideways for [durationMs], then calls [onEnd].
     */
    fun shakeAnimation(view: View, durationMs: Long, onEnd: () -> Unit) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f).apply {
            duration = durationMs
            addListener(endListener(onEnd))
            start()
        }
    }

    private fun endListener(onEnd: () -> Unit) = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
        }
    }
}
