/*
 * Lets this package use CircleProgressBarWithText under the shorter name CircleProgressBar.
 */
package brivefen.com.mathpuzzles.utils

typealias CircleProgressBar = com.brivefen.commons.views.CircleProgressBarWithText
