/*
 * Makes a TextView square by reusing its width measure spec for its height.
 */
package com.brivefen.commons.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView whose height follows its width. */
class MySqureTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The superclass measures the height under the width's constraint, so an EXACTLY 100px
        // width spec also fixes the height at 100px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
