/*
 * Declares a class that holds a private ResultBaseActivity reference and has no members.
 */
package brivefen.com.mathpuzzles.utils

class GooglePlaySign(private val activity: ResultBaseActivity)
