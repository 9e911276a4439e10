package com.brivefen.commons.helper

import java.util.Locale

/** [ms] milliseconds as "mm:ss", e.g. 65000 -> "01:05". */
fun msToMinSec(ms: Long): String {
    val totalSeconds = ms.coerceAtLeast(0) / 1000
    return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
}

/** These milliseconds as "mm:ss", e.g. 65000 -> "01:05". */
@JvmName("msToMinSecOf")
fun Long.msToMinSec(): String = msToMinSec(this)

/** These milliseconds with their units written out, e.g. 65230 -> "1m 05s 230ms", 5230 -> "5s 230ms". */
fun Long.msToMillSecsAddText(): String {
    val ms = coerceAtLeast(0)
    val minutes = ms / 60000
    val seconds = ms / 1000 % 60
    val millis = ms % 1000
    return if (minutes > 0) {
        String.format(Locale.US, "%dm %02ds %dms", minutes, seconds, millis)
    } else {
        String.format(Locale.US, "%ds %dms", seconds, millis)
    }
}
