package com.brivefen.commons.extentions

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.brivefen.commons.helper.AppLogger
import com.brivefen.commons.helper.UtilsHelper

/** The text as a String. */
fun TextView.textValue(): String = text.toString()

/** The text as an Int; 0 when the text is not a number (e.g. still empty). */
fun TextView.textInt(): Int = text.toString().trim().toIntOrNull() ?: 0

/**
 * Sets [fullText], drawing [word] (its last occurrence) in [color].
 */
fun TextView.changeWordColor(fullText: String, word: String, color: Int) {
    text = spanWord(fullText, word, ForegroundColorSpan(color))
}

/**
 * Re-sets the current text, drawing [word] (its last occurrence) larger than the rest.
 */
fun TextView.changeWordSize(word: String) {
    text = spanWord(text.toString(), word, RelativeSizeSpan(1.5f))
}

private fun spanWord(fullText: String, word: String, span: Any): SpannableString {
    val spannable = SpannableString(fullText)
    val start = if (word.isEmpty()) -1 else fullText.lastIndexOf(word)
    if (start >= 0) {
        spannable.setSpan(span, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

/**
 * Uses the font asset [fontName] (e.g. "icomoon_common.ttf") and shows [text] with it.
 */
fun TextView.setFont(context: Context, text: String, fontName: String) {
    try {
        typeface = Typeface.createFromAsset(context.assets, fontName)
    } catch (e: RuntimeException) {
        AppLogger.debugLogs(msg = "font asset $fontName not loaded: $e")
    }
    this.text = text
}

/**
 * [setFont], then the text colour [color].
 */
fun TextView.setFontWithColor(context: Context, text: String, fontName: String, color: Int) {
    setFont(context, text, fontName)
    setTextColor(color)
}

/**
 * Tints [drawable] (this view's background) with [color].
 */
fun TextView.changeDrawableColor(drawable: Drawable?, color: Int) {
    UtilsHelper.changeDrawbleColor(drawable, color)
    invalidate()
}
