/*
 * Holds the app-wide puzzle data and a few shared resources in static fields, and fills them when
 * the process starts. onCreate first sets the context, the database handle and the colour table on
 * the main thread. It then starts one background thread that fills each puzzle list in a fixed
 * order. Each filler, except getFindSymbol, adds its entries only when its list is empty. Puzzle
 * screens read these lists through the companion object, so the lists may still be empty or partly
 * filled if a screen reads them before that thread finishes.
 */
package brivefen.com.mathpuzzles.utils

import android.app.Application
import android.content.Context
import com.brivefen.commons.helper.LocalUtils
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.MathDataBase

/**
 * Serves as the Application subclass, so Android builds it once per process and calls
 * attachBaseContext and then onCreate on it before any activity runs. All of its state lives in
 * the companion object, so it outlives any single screen.
 */
class ApplicationBootstrap : Application() {
    /**
     * Static holders reached as ApplicationBootstrap.x from anywhere. The lateinit fields throw
     * UninitializedPropertyAccessException if read before onCreate sets them. The lists start
     * empty and are filled on the background thread started in onCreate.
     */
    companion object {
        /**
         * Set to the application context, not an activity context, so holding it statically does
         * not keep any screen alive.
         */
        lateinit var context: Context
        /**
         * The single database handle, set from MathDataBase.getInstance during onCreate.
         */
        lateinit var mathDataBase: MathDataBase
        /**
         * Division pairs as (dividend, divisor). Every entry added below divides with no
         * remainder, for example 144 and 12 give 12.
         */
        var divideNumbers = arrayListOf<Pair<Int, Int>>()
        /**
         * Sum questions as (expression text, result, answer choices). Each choice array added
         * below has four values.
         */
        var seriesOfNumbers = arrayListOf<Triple<String, Int, IntArray>>()
        /**
         * Statements paired with whether the arithmetic in them holds, for true/false questions.
         */
        var trueFalseList = arrayListOf<Pair<String, Boolean>>()
        /**
         * Square-root questions as (square as text, four choices, root). The root is the first
         * choice in every entry added below.
         */
        var squareRootsList = arrayListOf<Triple<String, IntArray, Int>>()
        /**
         * Equations with the operator replaced by "?", paired with an operator index from 0 to 3.
         */
        var findSymbolList = arrayListOf<Pair<String, Int>>()
        /**
         * Number-picking questions as (prompt resolved from a string resource, expected number,
         * seven candidates).
         */
        val smallestNumbers = arrayListOf<Triple<String, Int, Array<Int>>>()
        /**
         * Pairing puzzles as (target, sixteen numbers). In every entry the numbers split into
         * eight adjacent pairs that each add up to the target.
         */
        val sumOfPairs = arrayListOf<Pair<Int, Array<Int>>>()
        /**
         * Ten colours read from resources in onCreate. Readers must index it from 0 to 9.
         */
        lateinit var colors: Array<Int>

        /**
         * Divisibility puzzles as (divisor, multiples, non-multiples). Every value in the middle
         * array divides evenly by the divisor, and no value in the last array does.
         */
        val divisibleNumberList = arrayListOf<Triple<Int, IntArray, IntArray>>()
    }

    /**
     * Runs the setup steps in order. The context is set first because the colour lookups read
     * through it. The database and colours are set synchronously, so they are ready once this
     * method returns. The puzzle lists are filled later on a separate thread.
     */
    override fun onCreate() {
        super.onCreate()
        // Must come before the colour table below, which reads resources through this static
        // field.
        context = applicationContext
        // The database is opened with the application context, so the static reference does not
        // hold an activity.
        mathDataBase = MathDataBase.getInstance(applicationContext)
        // Uses the single-argument Resources.getColor, which returns a packed ARGB int. The order
        // of the resources fixes each colour's index, from game_1 at 0 to game_10 at 9.
        colors = arrayOf(
            context.resources.getColor(R.color.game_1),
            context.resources.getColor(R.color.game_2),
            context.resources.getColor(R.color.game_3),
            context.resources.getColor(R.color.game_4),
            context.resources.getColor(R.color.game_5),
            context.resources.getColor(R.color.game_6),
            context.resources.getColor(R.color.game_7),
            context.resources.getColor(R.color.game_8),
            context.resources.getColor(R.color.game_9),
            context.resources.getColor(R.color.game_10)
        )
        // Fill the puzzle data lists off the main thread
        Thread(Runnable {
            // The fillers run one after another on this one thread, so a reader can see
            // findSymbolList filled while the later lists are still empty. getSmallestDigit calls
            // getString from this thread, which reads resources through the Application's own
            // context.
            getFindSymbol()
            getDivideNumbers()
            getSeriesOfNumbers()
            getTrueFalse()
            getDivisibleNumbers()
            getSquareRoots()
            getSmallestDigit()
            getSumOfPairs()
        }).start()
    }

    /**
     * The framework calls this before onCreate, so whatever LocalUtils.onAttach returns for "en"
     * is the base context that later resource and string lookups use.
     */
    override fun attachBaseContext(base: Context?) {
        // The !! throws a NullPointerException if the framework ever passes null, before super is
        // called.
        super.attachBaseContext(LocalUtils.onAttach(base!!, "en"))
    }

    /**
     * Adds forty fixed pairs the first time through and returns the shared list either way.
     * Because of the size check, calling it again does not add the entries a second time.
     */
    private fun getDivideNumbers(): ArrayList<Pair<Int, Int>> {

        // Only an empty list is filled, so a list that already holds entries is returned
        // unchanged.
        if (divideNumbers.size == 0) {
            // Each pair is (dividend, divisor), so this first entry stands for 2 divided by 2,
            // which is 1.
            divideNumbers.add(Pair(2, 2))
            divideNumbers.add(Pair(4, 2))
            divideNumbers.add(Pair(6, 2))
            divideNumbers.add(Pair(10, 5))
            divideNumbers.add(Pair(12, 3))
            divideNumbers.add(Pair(16, 4))
            divideNumbers.add(Pair(16, 1))
            divideNumbers.add(Pair(8, 2))
            divideNumbers.add(Pair(21, 3))
            divideNumbers.add(Pair(18, 6))
            divideNumbers.add(Pair(24, 6))
            divideNumbers.add(Pair(28, 4))
            divideNumbers.add(Pair(32, 8))
            divideNumbers.add(Pair(1, 1))
            divideNumbers.add(Pair(9, 3))
            divideNumbers.add(Pair(27, 3))
            divideNumbers.add(Pair(36, 3))
            divideNumbers.add(Pair(72, 8))
            divideNumbers.add(Pair(39, 3))
            divideNumbers.add(Pair(64, 4))
            // The larger entries from here on are squares divided by their roots, such as 169
            // divided by 13, which is 13.
            divideNumbers.add(Pair(144, 12))
            divideNumbers.add(Pair(169, 13))
            divideNumbers.add(Pair(196, 14))
            divideNumbers.add(Pair(225, 15))
            divideNumbers.add(Pair(32, 4))
            divideNumbers.add(Pair(18, 9))
            divideNumbers.add(Pair(18, 3))
            divideNumbers.add(Pair(36, 6))
            divideNumbers.add(Pair(32, 4))
            divideNumbers.add(Pair(22, 11))
            divideNumbers.add(Pair(27, 3))
            divideNumbers.add(Pair(42, 3))
            divideNumbers.add(Pair(54, 6))
            divideNumbers.add(Pair(72, 9))
            divideNumbers.add(Pair(60, 5))
            divideNumbers.add(Pair(70, 5))
            divideNumbers.add(Pair(63, 7))
            divideNumbers.add(Pair(91, 7))
            divideNumbers.add(Pair(112, 8))
            divideNumbers.add(Pair(96, 16))
        }
        return divideNumbers
    }

    /**
     * Fills the list with fixed expressions, results and four choices each, but only when the list
     * is empty, and then returns the shared list.
     */
    private fun getSeriesOfNumbers(): ArrayList<Triple<String, Int, IntArray>> {
        // The emptiness check keeps repeated calls from adding the entries again.
        if (seriesOfNumbers.size == 0) {
            // Traced: 2 + 2 + 2 gives 6, so 6 is stored as the result and also appears among the
            // choices 6, -6, 4 and 8.
            seriesOfNumbers.add(Triple(spaceString("2 + 2 + 2 = ?"), 6, intArrayOf(6, -6, 4, 8)))
            seriesOfNumbers.add(Triple(spaceString("3 + 3 + 3 = ?"), 9, intArrayOf(9, -9, 0, 6)))
            seriesOfNumbers.add(Triple(spaceString("3 - 3 + 3 = ?"), 3, intArrayOf(3, -3, 0, 6)))
            seriesOfNumbers.add(Triple(spaceString("5 + 5 + 5 = ?"), 15, intArrayOf(15, 10, -10, 20)))
            seriesOfNumbers.add(
                Triple(
                    spaceString("5 - 5 + 5 - 5 = ?"),
                    0,
                    intArrayOf(0, 10, -10, -5)
                )
            )
            seriesOfNumbers.add(Triple(spaceString("6 + 6 + 6 = ?"), 18, intArrayOf(18, 12, 19, 17)))
            seriesOfNumbers.add(
                Triple(
                    spaceString("4 + 4 + 4 + 4 = ?"),
                    16,
                    intArrayOf(16, -14, 14, 18)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("3 - 3 + 3 + 3 = ?"),
                    6,
                    intArrayOf(6, 3, 9, 12)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("4 - 4 + 4 + 4 - 4 = ?"),
                    4, intArrayOf(4, 8, -8, 0)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("6 + 6 + 6 - 6 + 6 = ?"),
                    18,
                    intArrayOf(18, 12, -18, 0)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("5 - 5 + 5 + 5 - 5 - 5 = ?"),
                    0,
                    intArrayOf(0, 5, -5, 10)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("2 - 2 + 2 + 2 - 2 - 2 = ?"),
                    0,
                    intArrayOf(0, 2, -2, 4)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("3 + 3 - 3 + 3 - 3 = ?"),
                    3,
                    intArrayOf(3, 0, -6, 6)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("5 - 5 + 5 + 5 = ?"),
                    10,
                    intArrayOf(10, 15, -5, 20)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("5 - 5 + 5 + 5 + 5 = ?"),
                    15,
                    intArrayOf(15, 10, -5, 20)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("7 + 7 - 7 + 7 + 7 + 7 - 7 = ?"),
                    21,
                    intArrayOf(21, 14, 7, 28)
                )
            )
            // The result is not the first choice here. Traced left to right, 14, 7, 0, 7, 14 and 7
            // give 7, which sits third among the choices, so readers must compare values rather
            // than positions.
            seriesOfNumbers.add(
                Triple(
                    spaceString("7 + 7 - 7 - 7 + 7 + 7 - 7 = ?"), 7, intArrayOf(14, 21, 7, 28)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("7 - 7 + 7 - 7 - 7 + 7 + 7 - 7 = ?"),
                    0, intArrayOf(14, 21, 7, 0)
                )
            )
            seriesOfNumbers.add(Triple(spaceString("8- 8 + 8 + 8 = ?"), 16, intArrayOf(16, 24, 32, 8)))
            seriesOfNumbers.add(Triple(spaceString("6 - 6 + 6 + 6 = ?"), 12, intArrayOf(12, 6, 18, 0)))
            seriesOfNumbers.add(
                Triple(
                    spaceString("10 - 10 + 10 + 10 - 10 = ?"),
                    10, intArrayOf(10, 20, 30, 0)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("8 - 8 + 8 + 8 + 8 - 8 = ?"),
                    16, intArrayOf(16, 24, 32, 8)
                )
            )
            seriesOfNumbers.add(Triple(spaceString("9 - 9 + 9 + 9 - 9 = ?"), 9, intArrayOf(9, 18, 27, 0)))
            seriesOfNumbers.add(
                Triple(
                    spaceString("11 - 11 + 11 + 11 = ?"),
                    22, intArrayOf(22, 24, 11, 0)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("10 - 10 + 10 + 10 - 10 + 10 = ?"),
                    20,
                    intArrayOf(20, 10, 30, 40)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("11 - 11 + 11 + 11 - 11 + 11 + 11 = ?"),
                    33, intArrayOf(33, 22, 44, 11)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("9 - 9 + 9 + 9 - 9 + 9 = ?"),
                    18,
                    intArrayOf(18, 27, 9, 19)
                )
            )
            // Results can be negative. Traced: 7 - 7 gives 0, minus 7 gives -7, minus 7 gives -14.
            seriesOfNumbers.add(
                Triple(
                    spaceString("7 - 7 - 7 - 7 = ?"),
                    -14, intArrayOf(-14, -21, 0, -7)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("12 + 12 - 12 - 12 + 12 = ?"),
                    12, intArrayOf(12, 0, -12, 24)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("12 + 12 - 12 - 12 = ?"),
                    0, intArrayOf(0, 12, -12, 24)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("12 - 12 - 12 - 12 + 12 = ?"),
                    -12, intArrayOf(-12, 0, 12, 24)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("13 - 13 + 13 = ?"),
                    13, intArrayOf(13, 0, -13, 26)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("13 - 13 + 13 -13 + 13= ?"), 13,
                    intArrayOf(13, 0, -13, 26)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("13 + 13 + 13 = ?"),
                    39, intArrayOf(39, 36, 33, 23)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("14 - 14 + 14 - 14 - 14 = ?"), -14,
                    intArrayOf(-14, 0, 14, 28)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("14 + 14 + 14 - 14 - 14 = ?"), 14, intArrayOf(14, 0, -14, 28)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("14 + 14 + 14 -14 + 14 + 14 = ?"),
                    56, intArrayOf(56, 42, 48, 52)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("13 + 13 - 13 -13 + 13 + 13 = ?"),
                    26, intArrayOf(26, 32, 29, 13)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("13 + 13 - 13 -13 + 13 + 13 = ?"),
                    26, intArrayOf(26, 32, 29, 13)
                )
            )
            seriesOfNumbers.add(Triple(spaceString("15 + 15 = ?"), 30, intArrayOf(30, 25, 29, 20)))
            seriesOfNumbers.add(
                Triple(
                    spaceString("15 + 15 - 15 + 15 = ?"), 30,
                    intArrayOf(30, 25, 15, 20)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("15 + 15 - 15 + 15 - 15 + 15 = ?"),
                    30, intArrayOf(30, 25, 45, 15)
                )
            )
            seriesOfNumbers.add(Triple(spaceString("2 + 3 + 3 - 2 = ?"), 6, intArrayOf(6, 4, 8, 5)))
            seriesOfNumbers.add(
                Triple(
                    spaceString("2 + 3 + 2 - 3 + 3 + 2 = ?"),
                    9,
                    intArrayOf(9, 10, 8, 12)
                )
            )
            seriesOfNumbers.add(Triple(spaceString("4 + 3 + 4 - 4 = ?"), 7, intArrayOf(7, 10, 12, 4)))
            seriesOfNumbers.add(
                Triple(
                    spaceString("4 - 2 + 4 - 2 + 2 - 4 = ?"),
                    2,
                    intArrayOf(2, 4, 6, 8)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("5 - 4 + 4 - 5 + 4 - 4 = ?"),
                    0,
                    intArrayOf(0, 4, 5, 9)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("5 - 4 + 4 - 5 = ?"),
                    0,
                    intArrayOf(0, 4, 5, 9)
                )
            )
            seriesOfNumbers.add(Triple(spaceString("5 + 6 + 6 - 6 = ?"), 11, intArrayOf(11, 16, 15, 12)))
            seriesOfNumbers.add(Triple(spaceString("5 + 6 + 6 - 6 = ?"), 11, intArrayOf(11, 16, 15, 12)))
            seriesOfNumbers.add(
                Triple(
                    spaceString("9 + 8 + 8 - 9 - 8 = ?"),
                    8,
                    intArrayOf(8, 16, 17, 27)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("4 + 5 + 6 - 4 - 3 = ?"),
                    8,
                    intArrayOf(8, 9, 10, 7)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("4 + 2 - 3 + 4 = ?"),
                    7,
                    intArrayOf(7, 9, 11, 6)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("7 + 2 - 4 + 4 = ?"),
                    9,
                    intArrayOf(9, 8, 11, 6)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("17 + 17 - 18 + 18 - 17 = ?"),
                    17, intArrayOf(17, 18, 34, 35)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("2 + 3 + 4 + 5 + 6 = ?"),
                    20, intArrayOf(20, 19, 18, 21)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("7 + 4 + 5 + 2 = ?"),
                    18, intArrayOf(18, 19, 17, 21)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("2 + 9 - 3 - 2 + 3 = ?"), 9,
                    intArrayOf(9, 11, 12, 5)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("5 + 4 + 7 + 6 = ?"),
                    22, intArrayOf(22, 23, 24, 21)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("6 + 9 + 8 + 7 + 5 = ?"), 35,
                    intArrayOf(35, 34, 32, 33)
                )
            )
            seriesOfNumbers.add(
                Triple(
                    spaceString("2 + 3 - 4 - 5 + 6 = ?"),
                    2, intArrayOf(2, 3, 6, 4)
                )
            )
            // Traced: 12 + 13 gives 25, minus 14 gives 11, minus 15 gives -4, plus 16 gives 12,
            // which matches the stored result.
            seriesOfNumbers.add(
                Triple(
                    spaceString("12 + 13 - 14 - 15 + 16 = ?"), 12,
                    intArrayOf(12, 13, 16, 14)
                )
            )
        }
        return seriesOfNumbers
    }

    /**
     * Fills the shared true/false list only when it is empty. The statements are stored as given,
     * because spaceString returns its argument unchanged.
     */
    private fun getTrueFalse() {
        // The emptiness check keeps repeated calls from adding the entries again.
        if (trueFalseList.size == 0) {
            // The flag is the truth of the statement itself. Here 2 + 2 equals 4, so it is stored
            // as true.
            trueFalseList.add(Pair("2 + 2 = 4", true))
            trueFalseList.add(Pair("1 + 2 = 2", false))
            trueFalseList.add(Pair("2 - 2 = 1", false))
            // Negative results count: 3 - 5 is -2, so this one is true, while the entry above it
            // is false because 2 - 2 is 0, not 1.
            trueFalseList.add(Pair("3 - 5 = -2", true))
            trueFalseList.add(Pair("4 + 6 = 10", true))
            trueFalseList.add(Pair("12 - 5 = 6", false))
            trueFalseList.add(Pair("6 + 7 = 13", true))
            // From here on the text is passed through spaceString. The stored strings are the same
            // as the literals, since spaceString hands back its input.
            trueFalseList.add(Pair(spaceString("8 + 4 = 14"), false))
            trueFalseList.add(Pair(spaceString("13 + 5 = 18"), true))
            trueFalseList.add(Pair(spaceString("14 - 6 = 8"), true))
            trueFalseList.add(Pair(spaceString("12 + 9 = 19"), false))
            trueFalseList.add(Pair(spaceString("13 + 14 = 37"), false))
            trueFalseList.add(Pair(spaceString("14 + 16 = 30"), true))
            trueFalseList.add(Pair(spaceString("12 + 14 = 28"), false))
            trueFalseList.add(Pair(spaceString("15 + 34 = 59"), false))
            trueFalseList.add(Pair(spaceString("19 + 32 = 51"), true))
            trueFalseList.add(Pair(spaceString("22 - 4 = 18"), true))
            trueFalseList.add(Pair(spaceString("22 - 19 = 3"), true))
            trueFalseList.add(Pair(spaceString("36 - 17 = 19"), true))
            trueFalseList.add(Pair(spaceString("42 + 7 = 51"), false))
            trueFalseList.add(Pair(spaceString("24 + 15 = 39"), true))
            trueFalseList.add(Pair(spaceString("21 - 4 = 18"), false))
            trueFalseList.add(Pair(spaceString("2 + 9 = 11"), true))
            trueFalseList.add(Pair(spaceString("23 + 19 = 42"), true))
            trueFalseList.add(Pair(spaceString("15 + 13 = 38"), false))
            trueFalseList.add(Pair(spaceString("15 + 18 = 33"), true))
            trueFalseList.add(Pair(spaceString("25 + 18 = 33"), false))
            trueFalseList.add(Pair(spaceString("15 + 15 = 25"), false))
            trueFalseList.add(Pair(spaceString("15 + 15 = 30"), true))
            trueFalseList.add(Pair(spaceString("17 + 18 = 33"), false))
            trueFalseList.add(Pair(spaceString("12 + 14 = 26"), true))
            trueFalseList.add(Pair(spaceString("23 + 18 = 42"), false))
            trueFalseList.add(Pair(spaceString("15 + 28 = 43"), true))
            trueFalseList.add(Pair(spaceString("5 + 18 = 23"), true))
            trueFalseList.add(Pair(spaceString("31 - 7 = 22"), false))
            trueFalseList.add(Pair(spaceString("34 + 18 = 52"), true))
            trueFalseList.add(Pair(spaceString("3 * 2 = 6"), true))
            trueFalseList.add(Pair(spaceString("4 * 8 = 28"), false))
            trueFalseList.add(Pair(spaceString("6 * 5 = 30"), true))
            trueFalseList.add(Pair(spaceString("7 * 8 = 46"), false))
            trueFalseList.add(Pair(spaceString("9 / 3 = 3"), true))
            trueFalseList.add(Pair(spaceString("15 / 3 = 6"), false))
            trueFalseList.add(Pair(spaceString("2 * 9 =  18"), true))
            trueFalseList.add(Pair(spaceString("13 * 3 = 49"), false))
            trueFalseList.add(Pair(spaceString("12 * 9 = 108"), true))
            trueFalseList.add(Pair(spaceString("23 + 32 = 55"), true))
            trueFalseList.add(Pair(spaceString("21 + 49 = 61"), false))
            trueFalseList.add(Pair(spaceString("12 + 9 = 22"), false))
            trueFalseList.add(Pair(spaceString("4 + 9 = 13"), true))
            trueFalseList.add(Pair(spaceString("5 * 9 = 35"), false))
            trueFalseList.add(Pair(spaceString("6 * 9 = 52"), false))
            trueFalseList.add(Pair(spaceString("7 * 2 = 14"), true))
            trueFalseList.add(Pair(spaceString("15 * 9 = 135"), true))
            trueFalseList.add(Pair(spaceString("3 * 9 = 24"), false))
            trueFalseList.add(Pair(spaceString("45 / 5 = 9"), true))
            trueFalseList.add(Pair(spaceString("18 * 4 = 82"), false))
            trueFalseList.add(Pair(spaceString("16 * 3 = 48"), true))
            trueFalseList.add(Pair(spaceString("13 + 9 = 24"), false))
            trueFalseList.add(Pair(spaceString("17 * 9 = 151"), false))
            trueFalseList.add(Pair(spaceString("2 * 5 = 10"), true))
            trueFalseList.add(Pair(spaceString("3 * 5 = 15"), true))
        }
    }

    /**
     * Adds one entry for each whole root from 2 to 50 when the list is empty, and returns the
     * shared list either way.
     */
    private fun getSquareRoots(): ArrayList<Triple<String, IntArray, Int>> {
        // The emptiness check keeps repeated calls from adding the entries again.
        if (squareRootsList.size == 0) {
            // The square is stored as text for display, and the root as an int for comparison. 2
            // times 2 is 4, and 2 is also the first of the choices.
            squareRootsList.add(Triple("4", intArrayOf(2, 3, 4, 1), 2))
            squareRootsList.add(Triple("9", intArrayOf(3, 2, 4, 1), 3))
            squareRootsList.add(Triple("16", intArrayOf(4, 3, 2, 1), 4))
            squareRootsList.add(Triple("25", intArrayOf(5, 3, 4, 2), 5))
            squareRootsList.add(Triple("36", intArrayOf(6, 3, 4, 5), 6))
            squareRootsList.add(Triple("49", intArrayOf(7, 3, 4, 2), 7))
            squareRootsList.add(Triple("64", intArrayOf(8, 3, 4, 6), 8))
            squareRootsList.add(Triple("81", intArrayOf(9, 3, 7, 8), 9))
            squareRootsList.add(Triple("100", intArrayOf(10, 15, 5, 9), 10))
            squareRootsList.add(Triple("121", intArrayOf(11, 12, 9, 7), 11))
            squareRootsList.add(Triple("144", intArrayOf(12, 18, 14, 8), 12))
            squareRootsList.add(Triple("169", intArrayOf(13, 17, 12, 9), 13))
            squareRootsList.add(Triple("196", intArrayOf(14, 16, 8, 12), 14))
            squareRootsList.add(Triple("225", intArrayOf(15, 10, 5, 25), 15))
            squareRootsList.add(Triple("256", intArrayOf(16, 14, 18, 19), 16))
            squareRootsList.add(Triple("289", intArrayOf(17, 13, 19, 11), 17))
            squareRootsList.add(Triple("324", intArrayOf(18, 12, 22, 14), 18))
            squareRootsList.add(Triple("361", intArrayOf(19, 21, 17, 11), 19))
            squareRootsList.add(Triple("400", intArrayOf(20, 10, 15, 25), 20))
            squareRootsList.add(Triple("441", intArrayOf(21, 19, 11, 29), 21))
            squareRootsList.add(Triple("484", intArrayOf(22, 18, 28, 14), 22))
            squareRootsList.add(Triple("529", intArrayOf(23, 27, 19, 31), 23))
            squareRootsList.add(Triple("576", intArrayOf(24, 26, 16, 18), 24))
            squareRootsList.add(Triple("625", intArrayOf(25, 15, 20, 35), 25))
            squareRootsList.add(Triple("676", intArrayOf(26, 18, 16, 24), 26))
            squareRootsList.add(Triple("729", intArrayOf(27, 19, 23, 29), 27))
            squareRootsList.add(Triple("784", intArrayOf(28, 24, 32, 18), 28))
            squareRootsList.add(Triple("841", intArrayOf(29, 19, 21, 17), 29))
            squareRootsList.add(Triple("900", intArrayOf(30, 25, 40, 23), 30))
            squareRootsList.add(Triple("961", intArrayOf(31, 29, 39, 23), 31))
            squareRootsList.add(Triple("1024", intArrayOf(32, 28, 38, 29), 32))
            squareRootsList.add(Triple("1089", intArrayOf(33, 27, 37, 35), 33))
            squareRootsList.add(Triple("1156", intArrayOf(34, 26, 36, 24), 34))
            squareRootsList.add(Triple("1225", intArrayOf(35, 25, 40, 23), 35))
            squareRootsList.add(Triple("1296", intArrayOf(36, 24, 34, 26), 36))
            squareRootsList.add(Triple("1369", intArrayOf(37, 33, 32, 35), 37))
            squareRootsList.add(Triple("1444", intArrayOf(38, 41, 44, 42), 38))
            squareRootsList.add(Triple("1521", intArrayOf(39, 41, 37, 35), 39))
            squareRootsList.add(Triple("1600", intArrayOf(40, 32, 39, 33), 40))
            squareRootsList.add(Triple("1681", intArrayOf(41, 39, 43, 37), 41))
            squareRootsList.add(Triple("1764", intArrayOf(42, 38, 41, 39), 42))
            squareRootsList.add(Triple("1849", intArrayOf(43, 37, 27, 47), 43))
            squareRootsList.add(Triple("1936", intArrayOf(44, 46, 34, 43), 44))
            squareRootsList.add(Triple("2025", intArrayOf(45, 25, 40, 35), 45))
            squareRootsList.add(Triple("2116", intArrayOf(46, 44, 54, 56), 46))
            squareRootsList.add(Triple("2209", intArrayOf(47, 43, 48, 49), 47))
            squareRootsList.add(Triple("2304", intArrayOf(48, 42, 52, 43), 48))
            squareRootsList.add(Triple("2401", intArrayOf(49, 41, 51, 42), 49))
            // The last entry: 50 times 50 is 2500.
            squareRootsList.add(Triple("2500", intArrayOf(50, 45, 40, 47), 50))
        }
        return squareRootsList
    }

    /**
     * Adds fifty operator puzzles to the shared list and returns it. Unlike the other fillers, it
     * has no emptiness check, so every call appends the same entries again.
     */
    private fun getFindSymbol(): ArrayList<Pair<String, Int>> {
        // Across these entries the index matches the operator that makes the equation true: 0
        // where the result is the sum, 1 the difference, 2 the product and 3 the quotient. Here 2
        // and 3 make 5, so the index is 0.
        findSymbolList.add(Pair("2 ? 3 = 5", 0))
        findSymbolList.add(Pair("3 ? 3 = 9", 2))
        findSymbolList.add(Pair("4 ? 3 = 12", 2))
        // Traced: 49 divided by 7 is 7, and no other operator gives 7 from these operands, so the
        // index is 3.
        findSymbolList.add(Pair("49 ? 7 = 7", 3))
        findSymbolList.add(Pair("5 ? 2 = 10", 2))
        findSymbolList.add(Pair("25 ? 5 = 5", 3))
        findSymbolList.add(Pair("4 ? 6 = 24", 2))
        findSymbolList.add(Pair("7 ? 8 = 15", 0))
        findSymbolList.add(Pair("84 ? 12 = 7", 3))
        findSymbolList.add(Pair("9 ? 3 = 12", 0))
        findSymbolList.add(Pair("48 ? 8 = 6", 3))
        findSymbolList.add(Pair("12 ? 5 = 7", 1))
        findSymbolList.add(Pair("2 ? 3 = 6", 2))
        findSymbolList.add(Pair("5 ? 5 = 25", 2))
        findSymbolList.add(Pair("54 ? 6 = 9", 3))
        findSymbolList.add(Pair("13 ? 3 = 39", 2))
        findSymbolList.add(Pair("11 ?  2 = 22", 2))
        findSymbolList.add(Pair("12 ? 12 = 24", 0))
        findSymbolList.add(Pair("9 ? 7 = 2", 1))
        findSymbolList.add(Pair("8 ? 2 = 16", 2))
        findSymbolList.add(Pair("10 ? 12 = 22", 0))
        findSymbolList.add(Pair("16 ? 19 = 35", 0))
        findSymbolList.add(Pair("13 ? 9 = 4", 1))
        findSymbolList.add(Pair("45 ? 3 = 15", 3))
        findSymbolList.add(Pair("78 ? 13 = 6", 3))
        findSymbolList.add(Pair("117 ? 9 = 13", 3))
        findSymbolList.add(Pair("13 ? 8 = 104", 2))
        findSymbolList.add(Pair("14 ? 9 = 126", 2))
        findSymbolList.add(Pair("2 ? 3 = 6", 2))
        findSymbolList.add(Pair("4 ? 5 = 9", 0))
        findSymbolList.add(Pair("14 ? 9 = 5", 1))
        findSymbolList.add(Pair("11 ? 12 = 23", 0))
        findSymbolList.add(Pair("11 ? 11 = 121", 2))
        findSymbolList.add(Pair("15 ? 12 = 27", 0))
        findSymbolList.add(Pair("8 ? 2 = 16", 2))
        findSymbolList.add(Pair("12 ? 3 = 36", 2))
        findSymbolList.add(Pair("42 ? 3 = 14", 3))
        findSymbolList.add(Pair("64 ? 8 = 8", 3))
        findSymbolList.add(Pair("42 ? 6 = 7", 3))
        findSymbolList.add(Pair("5 ? 5 = 10", 0))
        findSymbolList.add(Pair("5 ? 5 = 0", 1))
        findSymbolList.add(Pair("5 ? 5 = 1", 3))
        findSymbolList.add(Pair("5 ? 4 = 1", 1))
        findSymbolList.add(Pair("6 ? 2 = 3", 3))
        findSymbolList.add(Pair("4 ? 3 = 1", 1))
        findSymbolList.add(Pair("6 ? 4 = 24", 2))
        findSymbolList.add(Pair("9 ? 3 = 27", 2))
        findSymbolList.add(Pair("14 ? 13 = 1", 1))
        findSymbolList.add(Pair("12 ? 6 = 72", 2))
        findSymbolList.add(Pair("4 ? 3 = 7", 0))
        return findSymbolList
    }

    /**
     * Fills the shared pairing list once when it is empty. Each entry is built so that the target
     * can be reached by splitting its sixteen numbers into matching pairs.
     */
    private fun getSumOfPairs() {
        // The emptiness check keeps repeated calls from adding the entries again.
        if (sumOfPairs.isEmpty()) {
            // Traced for target 18: the adjacent pairs 9 and 9, 8 and 10, 4 and 14, 3 and 15, 7
            // and 11, 6 and 12, 1 and 17, and 2 and 16 each add up to 18.
            sumOfPairs.add(
                Pair(
                    18, arrayOf(
                        9, 9, 8, 10, 4, 14, 3, 15, 7, 11, 6, 12, 1, 17, 2,
                        16
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    24, arrayOf(
                        20, 4, 8, 16, 10, 14, 12, 12, 9, 15, 2, 22, 19,
                        5, 13, 11
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    36, arrayOf(
                        20, 16, 12, 24, 23, 13, 30, 6, 34, 2, 17,
                        19, 14, 22, 32, 4
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    42, arrayOf(
                        22, 20, 28, 14, 32, 10, 24, 18, 37, 5, 17,
                        25, 35, 7, 16, 26
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    46, arrayOf(
                        42, 4, 38, 8, 34, 12, 31, 15, 21, 25, 39,
                        7, 36, 10, 22, 24
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    58, arrayOf(
                        52, 6, 48, 10, 34, 24, 31, 27, 38, 20, 39,
                        19, 33, 25, 45, 13
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    62, arrayOf(
                        58, 4, 48, 14, 56, 6, 32, 30, 28, 34, 39,
                        23, 44, 18, 16, 46
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    86, arrayOf(
                        52, 34, 42, 44, 68, 18, 32, 54, 28, 58, 9,
                        77, 62, 24, 16, 70
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    54, arrayOf(
                        50, 4, 48, 6, 26, 28, 32, 22, 18, 36, 39,
                        15, 46, 8, 16, 38
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    73, arrayOf(
                        55, 18, 43, 30, 29, 44, 38, 35, 22, 51, 42,
                        31, 9, 64, 26, 47
                    )
                )
            )
            sumOfPairs.add(
                Pair(
                    93, arrayOf(
                        58, 35, 43, 50, 32, 61, 26, 67, 8, 85, 19,
                        74, 24, 69, 16, 77
                    )
                )
            )
        }
    }

    /**
     * Fills the shared number-picking list once when it is empty. Prompts are resolved with
     * getString at fill time, so the stored text is fixed to the locale the context had at that
     * moment and does not change if the locale changes later.
     */
    private fun getSmallestDigit() {
        // The emptiness check keeps repeated calls from adding the entries again.
        if (smallestNumbers.size == 0) {
            // Traced: among 3, 4, 7, 9, 11, 15 and 17, the smallest is 3 and the next is 4, so 4
            // is stored as the expected number.
            smallestNumbers.add(
                Triple(
                    getString(R.string.second_smallest),
                    4,
                    arrayOf(3, 4, 7, 9, 11, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.smallest),
                    3,
                    arrayOf(3, 14, 5, 8, 11, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.second_greatest),
                    15,
                    arrayOf(13, 4, 7, 8, 14, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.greatest),
                    17,
                    arrayOf(2, 12, 14, 9, 11, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.two_divisible),
                    4,
                    arrayOf(3, 4, 7, 9, 11, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.three_divisible), 9, arrayOf(
                        13, 4,
                        7, 9, 11, 14, 17
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.second_smallest),
                    5,
                    arrayOf(2, 5, 6, 8, 11, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.greatest),
                    18,
                    arrayOf(3, 14, 17, 9, 11, 10, 18)
                )
            )
            // Traced: 56 is 8 times 7, and none of 38, 71, 29, 18, 58 or 27 divides evenly by 8,
            // so 56 is the expected number.
            smallestNumbers.add(
                Triple(
                    getString(R.string.eight_divisible),
                    56,
                    arrayOf(38, 56, 71, 29, 18, 58, 27)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.second_smallest),
                    4,
                    arrayOf(3, 4, 7, 9, 11, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.smallest),
                    1,
                    arrayOf(1, 6, 7, 9, 11, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.second_smallest), 12, arrayOf(
                        12, 15, 16, 81, 11,
                        13, 17
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.greatest), 91, arrayOf(
                        13, 14, 77, 91, 81,
                        10, 68
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.eight_divisible), 48, arrayOf(
                        38, 48, 71, 68,
                        18, 58, 27
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.second_greatest), 68, arrayOf(
                        13, 24, 27, 49, 69,
                        36, 68
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.smallest),
                    3,
                    arrayOf(3, 6, 7, 9, 11, 15, 17)
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.two_divisible), 18, arrayOf(
                        13, 18, 25, 19, 31,
                        15, 27
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.three_divisible), 36, arrayOf(
                        13, 17, 26, 29, 36,
                        34, 47
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.second_smallest), 37, arrayOf(
                        42, 45, 37, 81, 51,
                        63, 34
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.greatest), 99, arrayOf(
                        83, 74, 77, 98, 81,
                        60, 99
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.eight_divisible), 56, arrayOf(
                        36, 46, 52, 66, 56,
                        58, 28
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.second_greatest), 69, arrayOf(
                        45, 24, 27, 69, 61,
                        36, 82
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.smallest), 12, arrayOf(
                        19, 26, 73, 29, 12,
                        15, 17
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.two_divisible), 18, arrayOf(
                        15, 18, 27, 11, 31,
                        65, 29
                    )
                )
            )
            smallestNumbers.add(
                Triple(
                    getString(R.string.three_divisible), 48, arrayOf(
                        13, 23, 26, 73, 43,
                        53, 48
                    )
                )
            )
        }
    }

    /**
     * Fills the shared divisibility list once when it is empty, with one entry for each divisor
     * from 2 to 14 except 10.
     */
    private fun getDivisibleNumbers() {
        // The emptiness check keeps repeated calls from adding the entries again.
        if (divisibleNumberList.size == 0) {
            // For divisor 2 the first array holds only even numbers and the second only odd ones.
            // Both arrays list their values twice, so each number appears more than once.
            divisibleNumberList.add(
                Triple(
                    2,
                    intArrayOf(
                        2, 4, 6, 8, 12, 14, 18, 36, 48, 34, 26, 28, 30, 2, 4, 6, 8, 12, 14, 18,
                        36, 48, 34, 26, 28, 30
                    ),
                    intArrayOf(
                        3, 5, 7, 9, 11, 13, 15, 27, 29, 33, 35, 37, 3, 5, 7, 9, 11, 13, 15, 27,
                        29, 33, 35, 37
                    )
                )
            )

            // Traced: 87 is 3 times 29, so it is a multiple, while 62 leaves a remainder of 2, so
            // it is in the second array.
            divisibleNumberList.add(
                Triple(
                    3,
                    intArrayOf(3, 6, 9, 12, 27, 42, 72, 66, 87, 81, 78, 69, 72),
                    intArrayOf(5, 7, 11, 14, 29, 43, 62, 71, 85, 59, 61, 67, 71)
                )
            )

            divisibleNumberList.add(
                Triple(
                    4,
                    intArrayOf(4, 8, 12, 16, 20, 32, 48, 52, 72, 68, 60, 92, 96),
                    intArrayOf(6, 10, 14, 18, 22, 26, 66, 70, 74, 94, 90, 82)
                )
            )

            divisibleNumberList.add(
                Triple(
                    5,
                    intArrayOf(5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 95, 105),
                    intArrayOf(6, 11, 43, 54, 46, 24, 37, 78, 46, 68, 36, 34)
                )
            )

            divisibleNumberList.add(
                Triple(
                    6,
                    intArrayOf(6, 12, 18, 36, 42, 48, 54, 72, 84, 96, 114, 138, 156),
                    intArrayOf(8, 14, 26, 32, 44, 49, 56, 74, 82, 94, 106, 136)
                )
            )

            // The two arrays need not be the same length. Here there are nineteen multiples, such
            // as 217 which is 7 times 31, and sixteen non-multiples, such as 215 which is 5 more
            // than 210.
            divisibleNumberList.add(
                Triple(
                    7,
                    intArrayOf(
                        14,
                        21,
                        35,
                        42,
                        49,
                        63,
                        119,
                        105,
                        112,
                        98,
                        161,
                        154,
                        182,
                        196,
                        147,
                        189,
                        217,
                        238,
                        252
                    ),
                    intArrayOf(
                        44, 52, 67, 117, 107, 114, 95, 163, 159, 184, 192,
                        144, 188, 215, 234, 257
                    )
                )
            )

            divisibleNumberList.add(
                Triple(
                    8,
                    intArrayOf(
                        16,
                        24,
                        32,
                        40,
                        56,
                        72,
                        96,
                        104,
                        120,
                        136,
                        152,
                        184,
                        192,
                        208,
                        224,
                        216,
                        256,
                        272,
                        280,
                        304
                    ),
                    intArrayOf(
                        22, 42, 78, 92, 108, 122, 134, 156, 182, 196, 204,
                        214, 218, 254, 276, 282, 306
                    )
                )
            )

            divisibleNumberList.add(
                Triple(
                    9,
                    intArrayOf(18, 27, 36, 45, 54, 63, 72, 81, 99, 108, 126, 144, 162, 171, 153, 216, 234),
                    intArrayOf(
                        19, 28, 37, 39, 48, 56, 76, 68, 82, 94, 109, 129,
                        148, 168, 172, 154, 218
                    )
                )
            )

            divisibleNumberList.add(
                Triple(
                    11,
                    intArrayOf(
                        22,
                        33,
                        44,
                        77,
                        88,
                        99,
                        132,
                        154,
                        121,
                        165,
                        187,
                        198,
                        55,
                        231,
                        242,
                        275,
                        264,
                        308
                    ),
                    intArrayOf(
                        21, 32, 43, 45, 56, 76, 82, 91, 131, 151, 123, 161, 188,
                        199, 137, 155, 218
                    )
                )
            )

            divisibleNumberList.add(
                Triple(
                    12,
                    intArrayOf(24, 36, 48, 60, 72, 84, 96, 108, 120, 132, 144, 156, 192),
                    intArrayOf(26, 38, 42, 65, 76, 82, 92, 112, 124, 136, 148, 152, 196)
                )
            )

            divisibleNumberList.add(
                Triple(
                    13,
                    intArrayOf(26, 39, 52, 65, 78, 91, 104, 117, 130, 143, 156, 169, 182),
                    intArrayOf(29, 36, 56, 66, 72, 97, 108, 115, 127, 139, 152, 166)
                )
            )

            divisibleNumberList.add(
                Triple(
                    14,
                    intArrayOf(28, 42, 56, 70, 84, 98, 112, 126, 140, 154, 168, 182, 196, 210),
                    intArrayOf(26, 44, 58, 72, 86, 94, 114, 128, 132, 152, 164, 186, 192, 212)
                )
            )
        }
    }

    /**
     * Returns the string it is given as it is, so wrapping a literal in this call stores exactly
     * the same text as the literal itself.
     */
    private fun spaceString(given: String): String {
        return given
    }
}
