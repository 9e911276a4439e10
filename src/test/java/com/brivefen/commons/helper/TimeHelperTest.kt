/*
 * Checks the minutes:seconds format and the text format of millisecond durations.
 */
package com.brivefen.commons.helper

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeHelperTest {
    @Test
    fun timeFormats() {
        // 65,999 ms is cut down to 65 s, not rounded up to 01:06.
        assertEquals("01:05", msToMinSec(65_999))
        // Minutes do not roll over into hours: 3,700,000 ms is 61 min 40 s.
        assertEquals("61:40", 3_700_000L.msToMinSec())
        // A negative time shows as 00:00.
        assertEquals("00:00", msToMinSec(-5))
        assertEquals("1m 05s 230ms", 65_230L.msToMillSecsAddText())
        // Under a minute the minutes part is left out.
        assertEquals("5s 230ms", 5_230L.msToMillSecsAddText())
        assertEquals("0s 0ms", 0L.msToMillSecsAddText())
    }
}
