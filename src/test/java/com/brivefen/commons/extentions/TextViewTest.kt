/*
 * Checks how the TextView extensions read text as a number and colour one word of a text.
 */
package com.brivefen.commons.extentions

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class TextViewTest : AppTest() {
    @Test
    fun readsNumbersAndColoursTheWord() {
        val view = TextView(app)
        view.text = " 12 "
        // textInt ignores the surrounding spaces, so " 12 " gives 12, while textValue returns the
        // text unchanged.
        assertEquals(12 to " 12 ", view.textInt() to view.textValue())
        for (notNumber in listOf("", "12a")) {
            view.text = notNumber
            // Empty or non-numeric text gives 0 instead of throwing.
            assertEquals(0, view.textInt())
        }

        view.changeWordColor("Best: 15", "15", Color.RED)
        val text = view.text as Spanned
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals("Best: 15", text.toString())
        assertEquals(Color.RED, span.foregroundColor)
        // "15" starts at offset 6 in "Best: 15" and ends at 8, and the span covers exactly those
        // offsets.
        assertEquals(6 to 8, text.getSpanStart(span) to text.getSpanEnd(span))
    }
}
