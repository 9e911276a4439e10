package com.brivefen.commons.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A RelativeLayout whose height follows its width. */
class MySquareRelativeLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height spec gives a height equal to the width, so the
        // layout stays square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
