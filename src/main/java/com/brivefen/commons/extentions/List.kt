package com.brivefen.commons.extentions

/** The numbers separated by commas, e.g. "3, 5, 8". */
fun List<Int>.toStringComma(): String = joinToString(", ")
