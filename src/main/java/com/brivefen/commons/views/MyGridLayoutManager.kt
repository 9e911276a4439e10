/*
 * Subclasses GridLayoutManager without adding behaviour; each constructor passes its arguments
 * unchanged to the matching GridLayoutManager constructor, so layout works identically.
 */
package com.brivefen.commons.views

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class MyGridLayoutManager : GridLayoutManager {

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
            super(context, spanCount, orientation, reverseLayout)
}
