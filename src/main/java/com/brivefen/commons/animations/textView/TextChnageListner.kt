package com.brivefen.commons.animations.textView

/** Told when an animated text starts and when it has finished. */
interface TextChnageListner {
    fun onTextStart()
    fun onTextFinish()
}
