/*
 * Runs a two-player math race on one screen, where both players see the same question and each
 * answers on their own set of four option buttons. getQuestion writes the question text and the
 * four shuffled answers into both players' views and stores correctAnswer. onclickPlayer1 and
 * onclickPlayer2 compare the tapped button's text with correctAnswer, change the score by five
 * either way, and share the lockout and wrong-button state so a question ends on the first correct
 * answer or after both players miss. When either score reaches exactly 100, getQuestion opens the
 * result screen in place of a new question.
 */
package brivefen.com.mathpuzzles.multiplayer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.textValue

import kotlinx.android.synthetic.main.activity_multi_player.*
import kotlinx.android.synthetic.main.four_options.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen
import brivefen.com.mathpuzzles.utils.TextIcons

class MultiPlayerActivity : GameBaseActivity() {
    lateinit var fourOptionsViewPlayer1: View
    lateinit var fourOptionsViewPlayer2: View
    var player1Score: Int = 0
    var player2Score: Int = 0
    /**
     * Passed to the question generator and increased only after a question is accepted, so it
     * counts the questions shown in this match.
     */
    var currentQuestionNumber = 0;
    var correctAnswer: String = "0"
    /**
     * True only while exactly one player has missed the current question. Both click handlers
     * toggle it on a miss and clear it on a correct answer, so a second miss means both players
     * have failed.
     */
    var anyPlayerAnswered = false;
    /**
     * Holds the first wrong button of the current question so it can be reset to white later. It
     * is read only when anyPlayerAnswered is true, and that flag is set only on the same branch
     * that assigns this field, so the lateinit is always initialised before use.
     */
    lateinit var wrongButton: Button


    // player locked out of the current question after a wrong answer (0 = none)
    var playerSelectedWorng = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_player)
        init()
        getQuestion()
    }

    /**
     * Must run before getQuestion, because getQuestion writes into the option views that are
     * inflated here.
     */
    fun init() {
        // Both option views come from the same layout, so their buttons share the ids question1 to
        // question4. Each player's listener therefore reads its own view to tell the two apart.
        fourOptionsViewPlayer1 = LayoutInflater.from(this).inflate(R.layout.four_options, optionsPlayer1, false)
        optionsPlayer1.addView(fourOptionsViewPlayer1)
        fourOptionsViewPlayer1.question1.setOnClickListener { onclickPlayer1(it) }
        fourOptionsViewPlayer1.question2.setOnClickListener { onclickPlayer1(it) }
        fourOptionsViewPlayer1.question3.setOnClickListener { onclickPlayer1(it) }
        fourOptionsViewPlayer1.question4.setOnClickListener { onclickPlayer1(it) }

        fourOptionsViewPlayer2 = LayoutInflater.from(this).inflate(R.layout.four_options, optionsPlayer2, false)
        optionsPlayer2.addView(fourOptionsViewPlayer2)
        fourOptionsViewPlayer2.question1.setOnClickListener { onclickPlayer2(it) }
        fourOptionsViewPlayer2.question2.setOnClickListener { onclickPlayer2(it) }
        fourOptionsViewPlayer2.question3.setOnClickListener { onclickPlayer2(it) }
        fourOptionsViewPlayer2.question4.setOnClickListener { onclickPlayer2(it) }

        TextIcons.setFontStyle(this, imgScore, "j")
        TextIcons.setFontStyle(this, imgScore2, "j")

    }

    var wrongBtnId1 = 0;

    /**
     * Scores player 1's tap. For example, if player 1 misses first, the score drops by 5, player 1
     * is locked out and the button is kept in wrongButton. If player 2 then answers correctly,
     * that button turns white again and a new question loads. If player 2 misses as well, both red
     * buttons are reset and a new question loads with no one scoring.
     */
    private fun onclickPlayer1(view: View) {


        // A player who has already missed this question can't tap again until the question changes
        // or the other player answers.
        if (playerSelectedWorng == AppConstatnts.Player_1) {
            return
        }
        vibrate()
        playSound()
        view.elasticAnim()
        var isCorrect = when (view.id) {
            R.id.question1 -> {
                if (fourOptionsViewPlayer1.question1.text == correctAnswer) {
                    true
                } else {
                    wrongButtonStyle(fourOptionsViewPlayer1.question1)
                    false
                }
            }
            R.id.question2 -> {
                if (fourOptionsViewPlayer1.question2.text == correctAnswer) {
                    true
                } else {
                    wrongButtonStyle(fourOptionsViewPlayer1.question2)
                    false
                }
            }
            R.id.question3 -> {
                if (fourOptionsViewPlayer1.question3.text == correctAnswer) {
                    true
                } else {
                    wrongButtonStyle(fourOptionsViewPlayer1.question3)
                    false

                }
            }
            R.id.question4 -> {
                if (fourOptionsViewPlayer1.question4.text == correctAnswer) {
                    true
                } else {
                    wrongButtonStyle(fourOptionsViewPlayer1.question4)
                    false

                }
            }
            else -> {
                false
            }
        }

        if (isCorrect) {
            playerSelectedWorng = 0
            player1Score += 5
            // getQuestion runs after the score is increased, so a score that reaches 100 here is
            // included in the result screen's extras.
            getQuestion()
            progressBarPlayer1.progress = player1Score
            // Player 2 already missed this question, so their red button is reset before the next
            // round.
            if (anyPlayerAnswered) {
                correctButtonStyle(wrongButton)
            }
            anyPlayerAnswered = false
        } else {
            player1Score -= 5
            playerSelectedWorng = AppConstatnts.Player_1
            progressBarPlayer1.progress = player1Score
            // The second miss on the same question: reset both red buttons, move to a new question
            // and lift the lockout, because neither player can answer any more.
            if (anyPlayerAnswered) {
                correctButtonStyle(view as Button)
                correctButtonStyle(wrongButton)
                getQuestion()
                playerSelectedWorng = 0
            } else {
                wrongButton = view as Button
            }
            anyPlayerAnswered = !anyPlayerAnswered
        }
        txtScore.text = "" + player1Score
    }


    /**
     * Mirrors onclickPlayer1 with player 2's view, score, progress bar and lockout value. A
     * locked-out tap here still refreshes player 2's score text before returning.
     */
    private fun onclickPlayer2(view: View) {
        if (playerSelectedWorng == AppConstatnts.Player_2) {
            txtScore2.text = "" + player2Score
            return
        }

        view.elasticAnim()

        vibrate()
        playSound()

        var isCorrect = when (view.id) {
            R.id.question1 -> {
                if (fourOptionsViewPlayer2.question1.text == correctAnswer) {
                    true
                } else {
                    wrongButtonStyle(fourOptionsViewPlayer2.question1)
                    false
                }
            }
            R.id.question2 -> {
                if (fourOptionsViewPlayer2.question2.text == correctAnswer) {
                    true
                } else {
                    wrongButtonStyle(fourOptionsViewPlayer2.question2)
                    false
                }
            }
            R.id.question3 -> {
                if (fourOptionsViewPlayer2.question3.text == correctAnswer) {
                    true
                } else {
                    wrongButtonStyle(fourOptionsViewPlayer2.question3)
                    false

                }
            }
            R.id.question4 -> {
                if (fourOptionsViewPlayer2.question4.text == correctAnswer) {
                    true
                } else {
                    wrongButtonStyle(fourOptionsViewPlayer2.question4)
                    false

                }
            }
            else -> {
                false

            }
        }


        if (isCorrect) {
            player2Score += 5
            getQuestion()
            progressBarPlayer2.progress = player2Score
            if (anyPlayerAnswered) {
                correctButtonStyle(wrongButton)
            }
            anyPlayerAnswered = false
            playerSelectedWorng = 0
        } else {
            playerSelectedWorng = AppConstatnts.Player_2

            player2Score -= 5
            progressBarPlayer2.progress = player2Score
            if (anyPlayerAnswered) {
                correctButtonStyle(view as Button)
                correctButtonStyle(wrongButton)
                getQuestion()
                playerSelectedWorng = 0
            } else {
                wrongButton = view as Button
            }
            anyPlayerAnswered = !anyPlayerAnswered
        }
        txtScore2.text = "" + player2Score
    }


    private fun wrongButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_red_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    private fun correctButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_white_background)
        btn.setTextColor(resources.getColor(R.color.black))
    }

    /**
     * The game ends only when a score is exactly 100. Each step is 5 and both scores start at 0,
     * so 100 is reached after the player's correct answers exceed their misses by 20.
     */
    private fun getQuestion() {
        if (player1Score == 100 || player2Score == 100) {

            val intent = Intent(this, MultiPlayerResultActivity::class.java)
            // If both scores were 100 at once, the win would go to player 1, because this check
            // comes first.
            intent.putExtra(AppConstatnts.IK_WON_BY, if (player1Score == 100) AppConstatnts.Player_1 else AppConstatnts.Player_2)
            intent.putExtra(AppConstatnts.IK_Player1_Score, player1Score)
            intent.putExtra(AppConstatnts.IK_Player2_Score, player2Score)
            startActivity(intent)
            finish()
            return
        }
        val operator = RandomQuestionGen.getOperator()
        // The shown elements are used as follows: index 0 and index 2 are the operands printed
        // around the operator, and index 3 is the answer.
        val question = RandomQuestionGen.getQuestion(currentQuestionNumber, operator)
        txtQuestion.text = "" + question[0] + " " + AppConstatnts.getOperatorInString(operator) + " " + question[2] + " = ?"
        txt2Question.text = "" + question[0] + " " + AppConstatnts.getOperatorInString(operator) + " " + question[2] + " = ?"
        // If checkQuestion rejects the new text, the method calls itself to draw again and
        // returns, so correctAnswer and the buttons are filled only for an accepted question.
        if (checkQuestion(txtQuestion.textValue())) {
            getQuestion()
            return
        }
        correctAnswer = question[3].toString()
        // Both players get the same four answers in the same order, so neither has an advantage
        // from the button layout.
        val ans = RandomQuestionGen.getRandom4Answers(question[3])
        //player 1
        fourOptionsViewPlayer1.question1.text = "" + ans[0]
        fourOptionsViewPlayer1.question2.text = "" + ans[1]
        fourOptionsViewPlayer1.question3.text = "" + ans[2]
        fourOptionsViewPlayer1.question4.text = "" + ans[3]

        //player2
        fourOptionsViewPlayer2.question1.text = "" + ans[0]
        fourOptionsViewPlayer2.question2.text = "" + ans[1]
        fourOptionsViewPlayer2.question3.text = "" + ans[2]
        fourOptionsViewPlayer2.question4.text = "" + ans[3]

        currentQuestionNumber++
    }
}
