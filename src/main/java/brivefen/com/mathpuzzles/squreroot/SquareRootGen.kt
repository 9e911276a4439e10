/*
 * Declares an empty class SquareRootGen with no members or behaviour.
 */
package brivefen.com.mathpuzzles.squreroot

class SquareRootGen
