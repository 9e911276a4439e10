/*
 * Shows the result of a training round. The score string and two string lists, the correct and the
 * wrong answers, are read from the launching intent, and each list fills its own vertical
 * RecyclerView through the shared inner Adapter, one row per string. The home button clears the
 * task and opens HomeOldActivity. The restart button opens TrainingActivity again. Both buttons
 * finish this screen, so back does not return to it. The sender must put both list extras, because
 * the !! on each makes a missing list throw.
 */
package brivefen.com.mathpuzzles.traning

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts

class TrainingResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traning_result)

        // The score extra is passed as the format argument of the number_of_questions string.
        findViewById<TextView>(R.id.txtNumberOfQuestions).text =
            getString(R.string.number_of_questions, intent.getStringExtra(AppConstatnts.IK_SCORE))

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        var wrongAns = LinearLayoutManager(this@TrainingResultActivity)
        wrongAns.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rcvWrongAns).layoutManager = wrongAns

        var correctAns = LinearLayoutManager(this@TrainingResultActivity)
        correctAns.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rcvCorrectAns).layoutManager = correctAns

        findViewById<RecyclerView>(R.id.rcvCorrectAns).adapter = Adapter(intent.getStringArrayListExtra(
            AppConstatnts.IK_CORRECT_ANSWER)!!)
        findViewById<RecyclerView>(R.id.rcvWrongAns).adapter = Adapter(intent.getStringArrayListExtra(
            AppConstatnts.IK_WRONG_ANSWER)!!
        )

        findViewById<Button>(R.id.btnHome).setOnClickListener {
            val homeIntent = Intent(this@TrainingResultActivity, HomeOldActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK; combined, they empty the
            // current task so HomeOldActivity becomes its root.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(homeIntent)
            finish()
        }

        findViewById<Button>(R.id.btnRestart).setOnClickListener {
            startActivity(Intent(this@TrainingResultActivity, TrainingActivity::class.java))
            finish()
        }
    }

    /**
     * Reports list.size as the item count and binds list[position] into the row's txtResult, so an
     * empty list shows no rows.
     */
    inner class Adapter(var list: ArrayList<String>) : RecyclerView.Adapter<Holder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context)
                .inflate(R.layout.training_result_row,parent,false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.txtResult).text = list.get(position)
        }

    }

    inner class Holder(view : View) : RecyclerView.ViewHolder(view){}
}
