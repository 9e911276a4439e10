/*
 * Collects shared constants in one singleton: string keys for intent extras and preferences,
 * operator codes and their symbols, game and mode identifiers, calling-screen codes, level
 * numbers, a grid size list, a color palette and a few helpers. Sender and receiver use the same
 * key so their values match, as TrainingResultActivity does with IK_SCORE, IK_CORRECT_ANSWER and
 * IK_WRONG_ANSWER. The const values are inlined at each use. Reading togList or colors, or calling
 * any function here, runs the object's initializer, which resolves the colors from
 * ApplicationBootstrap.context, so that context must be ready first.
 */
package brivefen.com.mathpuzzles.utils

import java.text.ParseException
import java.text.SimpleDateFormat

import brivefen.com.mathpuzzles.R

object AppConstatnts {
    const val IK_GAME_NAME = "gn"
    const val IK_GAME_IMAGE = "gi"
    const val IK_GAME_DESC = "gd"
    const val IK_TIME_SEC = "ts"
    const val IK_SQUARE = "square"
    const val IK_MIN_MAX = "mm"
    const val IK_TIME_PLAYED = "time_player"

    const val IK_SCORE = "score"
    const val IK_NUMBER_OF_QUESTIONS = "noq"
    const val IK_OPERATORS = "operators"
    const val IK_WON_BY = "wo_by"

    const val IK_Player1_Score = "p1_score"
    const val IK_Player2_Score = "p2_score"

    const val IK_Filed = "filed"

    const val IK_ATTEMPTED = "attempted"
    const val IK_TIME_UP = "time_up"
    const val IK_Game_Over = "game_over"

    const val IK_Game_type = "gametype"
    const val IK_Game_Level = "gamelevel"

    const val IK_TOG_COLUMNS = "tog_c"


    //for Identical pairs
    const val IK_IDPair_Span = "idp_spain"
    const val IK_IDPair_Max_Elements = "idp_elements"

    const val IK_CORRECT_ANSWER_Letter = "correct_answer_l"
    const val IK_CORRECT_ANSWER = "correct_answer"
    const val IK_WRONG_ANSWER = "wrong_answer"
    const val IK_SELECTED_ANSWER = "selected_answer"
    const val IK_IS_SHOW_HTP = "howtoplay"
    const val IK_ISFROM: String = "is_from"

    const val KEY_DONTSHOWRATEUS = "rateusshow"
    const val KEY_APP_OPEN_COUNT = "count"



    /**
     * Operator codes 0 to 3; getOperatorInString turns each into the symbol shown, as the note at
     * the end of this object lists.
     */
    const val DIVIDED = 3
    const val MULTIPLE = 2
    const val PLUS = 0
    const val MINUS = 1

    const val RC_SIGN_IN = 9001


    const val QuickGame = "quick"
    const val SortGame = "sort"
    const val TimerGame = "timer"
    const val SquareRoot = "sr"
    const val TableOfGrown = "TOG"
    const val FindNumberFromGrid = "fnfg"
    const val FindSymbol = "FindSymbol"
    const val IdenticalPair = "ip"

    const val FROM_HOME = 1
    const val FROM_TRAINING = 2
    const val FROM_TimerGame = 3
    const val FROM_QuickGame = 4
    const val FROM_SortGame = 5
    const val FROM_SquareRoot = 6
    const val FROM_TOG = 7
    const val FROM_FIND_NUMBER = 8

    const val SeriesOfNumbers = "SeriesOfNumbers"

    const val divisibleBy = "Divisible"
    const val FindSumOfPairs = "findSumOfPairs"

    const val MultiTask = "MultiTask"
    const val TOG_LEVEL1 = 1
    const val TOG_LEVEL2 = 2
    const val TOG_LEVEL3 = 3
    const val TOG_LEVEL4 = 4
    const val TOG_LEVEL5 = 5
    const val TOG_LEVEL6 = 6

    const val Player_1 = 1
    const val Player_2 = 2

    const val spanCount: Int = 2
    const val LOOP_COUNT = 2


    const val MOVE_NXT_GAME_OVER:Long = 2000

    const val MathGame_Ads_Int = "ca-app-pub-3940256099942544/1033173712"

    const val MathGame_Ads_test = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    const val MathGames_Ads_native = ""

    const val Practice = "Practice"
    const val Multiplayer = "MultiPlayer"

    const val Solve = "Solve"
    /**
     * These hold the literal text of the code point, such as "U+00B3", not the character itself.
     */
    const val CUBE_UNICODE: String = "U+00B3"
    const val SQUARE_UNICODE: String = "U+00B2"
    const val SQUAREROOT_UNICODE: String = "U+221A"
    /**
     * Eight grid sizes, from 3x3 to 10x10.
     */
    val togList = arrayListOf("3x3", "4x4", "5x5", "6x6", "7x7", "8x8", "9x9", "10x10")
    /**
     * Ten colors, at indexes 0 to 9, resolved once when the object is initialized.
     */
    val colors = arrayOf(
        ApplicationBootstrap.context.resources.getColor(R.color.md_blue_500),
        ApplicationBootstrap.context.resources.getColor(R.color.md_red_500),
        ApplicationBootstrap.context.resources.getColor(R.color.md_brown_500),
        ApplicationBootstrap.context.resources.getColor(R.color.md_orange_500),
        ApplicationBootstrap.context.resources.getColor(R.color.md_purple_500),
        ApplicationBootstrap.context.resources.getColor(R.color.md_green_500),
        ApplicationBootstrap.context.resources.getColor(R.color.md_lime_500_dark),
        ApplicationBootstrap.context.resources.getColor(R.color.md_pink_500),
        ApplicationBootstrap.context.resources.getColor(R.color.md_teal_500),
        ApplicationBootstrap.context.resources.getColor(R.color.md_indigo_500)
    )

    const val TIME_MINUTES = 60000L
    /**
     * 60000 * 60 = 3,600,000, which is sixty TIME_MINUTES.
     */
    const val TIME_HOURS = 60000L * 60

    /**
     * Parses both strings with the "HH:mm" pattern. It prints, rather than returns, the Date
     * comparison in both orders and then the plain string comparison; for "09:30" and "10:00" it
     * prints -1, 1 and -1. If either string fails to parse, the ParseException is caught and
     * nothing is printed.
     */
    fun compareTime(date1: String, date2: String) {
        val sdf =
            SimpleDateFormat("HH:mm")
        try {
            val d1 = sdf.parse(date1)
            val d2 = sdf.parse(date2)

            val compareTo = d1.compareTo(d2)
            println(compareTo)
            println(d2.compareTo(d1))

            println(date1.compareTo(date2))
        } catch (e: ParseException) {
        }

    }

    @Throws(ParseException::class)
    fun convertDateMillSeconds() {
        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
        val d = sdf.parse("22-01-2015 10:20:56")

    }

    /**
     * MINUS, MULTIPLE and DIVIDED each return their own symbol; PLUS and any other value, such as
     * 7, fall through to "+".
     */
    fun getOperatorInString(sign: Int): String {
        when (sign) {
            MINUS -> return "-"
            MULTIPLE -> return "*"
            DIVIDED -> return "\u00f7"
        }
        return "+"
    }
//0 =>"+"
//1 =>'-'
//2 => *
//3 => ÷
}
