/*
 * Starts whatever activity the package's launch intent names, as a launcher would, then prints the
 * home screen's app name, coins, points and each game row with its best. It checks nothing: it
 * only fails if a view or row can't be found.
 */
package brivefen.com.mathpuzzles

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** The app's start (README): opens the launcher activity as a phone's launcher would and prints the home screen. */
class StartApp : AppTest() {
    @Test
    fun start() {
        val context = app
        // The !! fails if the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        // NEW_TASK is added as a launcher adds it when it starts an app.
        val home = Robolectric.buildActivity(cls, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        // Work the home screen posts in its start-up, such as filling its list, runs before
        // anything is printed.
        ShadowLooper.idleMainLooper()
        fun text(id: Int) = home.findViewById<TextView>(id).text
        println("== ${text(R.id.txtAppName)} ==")
        println(text(R.id.txtCoins))
        println(text(R.id.txtPoints))
        val list = home.findViewById<RecyclerView>(R.id.rcv)
        list.measure(0, 0)
        // The 100000 px tall layout gives every row a bound view holder. Otherwise
        // findViewHolderForAdapterPosition returns null for rows that are off the screen, and the
        // !! below throws.
        list.layout(0, 0, 1080, 100000)
        for (i in 0 until list.adapter!!.itemCount) {
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            println("${row.findViewById<TextView>(R.id.homeTxt).text} | ${row.findViewById<TextView>(R.id.txtBest).text}")
        }
    }
}
