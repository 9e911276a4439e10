package com.brivefen.commons.extentions

/** True when the string is not empty and holds digits only. */
fun String.areDigitsOnly(): Boolean = isNotEmpty() && all { it.isDigit() }
