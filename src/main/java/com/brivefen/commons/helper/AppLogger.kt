/*
 * Sends debug-level Logcat messages, tagged "AppLogger" unless another tag is given.
 */
package com.brivefen.commons.helper

import android.util.Log

object AppLogger {
    private const val TAG = "AppLogger"

    fun debugLogs(tag: String = TAG, msg: String) {
        Log.d(tag, msg)
    }
}
