/*
 * Builds the older home screen: a three-column grid of math game tiles built from rows in the app
 * database, plus coin and point counters. onCreate sets up the toolbar and fonts, then fetchData
 * reads the coins table, loads the stored game rows into arrayList, adds any game sets missing for
 * the stored row count, and installs the adapter. The inner Adapter reads the activity's arrayList
 * and typeface directly, styles each tile through setName by game type, and sends taps to
 * onItemClick, which starts the matching game activity. onResume reloads the rows on each return,
 * and onBackPressed counts back presses and may show a rate dialog before closing.
 */
package brivefen.com.mathpuzzles.homeold

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.brivefen.commons.dialogs.RateUsDialog
import com.brivefen.commons.extentions.lauchAboutUs
import com.brivefen.commons.extentions.version
import com.brivefen.commons.extentions.setFont
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.setSafeOnClickListener
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager
import kotlinx.android.synthetic.main.activity_home_old.*
import kotlinx.android.synthetic.main.home_row_old.view.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.database.coins.Coins
import brivefen.com.mathpuzzles.divisible.DivisibleActivity
import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumbersFromGridActivity
import brivefen.com.mathpuzzles.findsumofpairs.FindSumOfPairsActivity
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.listeners.HomeGridClickListner
import brivefen.com.mathpuzzles.multiasking.MultiTaskingActivity
import brivefen.com.mathpuzzles.multiplayer.MultiPlayerActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.seriesofmath.SeriesOfMathActivity
import brivefen.com.mathpuzzles.settings.SettingsActivity
import brivefen.com.mathpuzzles.solve.SolveActivity
import brivefen.com.mathpuzzles.sort.SortActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import brivefen.com.mathpuzzles.traning.TrainingActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

/**
 * Acts as its own grid click listener: fetchData builds the Adapter with this activity as the
 * listener, so every tile tap lands in onItemClick.
 */
class HomeOldActivity : AppCompatActivity(), HomeGridClickListner {
    /**
     * Rows shown in the grid, in display order. fetchData assigns it before the adapter exists and
     * onResume replaces it; the Adapter reads this property on every call, so reassigning it and
     * notifying is enough for the grid to show the new list.
     */
    lateinit var arrayList: ArrayList<Home>
    /**
     * Play font loaded in onCreate and applied by the Adapter to each tile's name and best-score
     * text; it must be assigned before the first bind.
     */
    lateinit var typeface: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_old)
        // Three tiles per row, scrolling vertically.
        rcv.layoutManager = MyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false)

        my_toolbar.title = getString(R.string.app_name)
        // The settings and about views show glyphs from an icon font, with the glyph codes taken
        // from string resources.
        txtSettings.setFont(this, getString(R.string.f_settings), "icomoon_common.ttf")
        txtAbout.setFont(this, getString(R.string.f_info), "icomoon_common.ttf")

        // The !! makes a font that can't be loaded fail here, since typeface is non-null and every
        // tile bind depends on it.
        typeface = ResourcesCompat.getFont(this, R.font.play)!!
        txtAppName.typeface = typeface
        txtSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        txtAbout.setOnClickListener {
            lauchAboutUs(R.mipmap.ic_launcher, getString(R.string.app_name), packageName, version(packageName))
        }
        // Runs after the click listeners are set; it also creates the adapter that onResume
        // reaches through rcv.adapter!!.
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        // onResume always follows onCreate, so fetchData has already assigned arrayList and set
        // the adapter; without that, the lateinit access here and the !! below would throw.
        arrayList.clear()
        // Reloading on every resume picks up any changes to the home rows since the last load. The
        // cast requires the DAO to return an ArrayList instance; any other List type throws
        // ClassCastException.
        arrayList = ApplicationBootstrap.mathDataBase.homeDao().getAllData() as ArrayList<Home>
        // The adapter reads arrayList through the activity, so notifying after the reassignment
        // redraws every tile from the fresh rows.
        rcv.adapter!!.notifyDataSetChanged()
    }

    /**
     * All DAO calls here are synchronous and run on the main thread from onCreate. It shows the
     * coin and point totals, creating a zeroed coins row when none exists, and makes sure the home
     * table holds every game set before the adapter is attached.
     */
    private fun fetchData() {
        val data = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        if (data.isEmpty()) {
            txtCoins.setText(getString(R.string.coins, "0"))
            txtPoints.setText(getString(R.string.points, "0"))
            // Seeds the coins row with "0" values so later launches take the else branch, which
            // reads only data[0].
            ApplicationBootstrap.mathDataBase.CoinsDao().insert(Coins(null, "0", "0"))
        } else {
            txtCoins.setText(getString(R.string.coins, data[0].coins))
            txtPoints.setText(getString(R.string.points, data[0].points))
        }
        // Same cast as in onResume; the row count read here selects which upgrade steps run below.
        arrayList = ApplicationBootstrap.mathDataBase.homeDao().getAllData() as ArrayList<Home>
        // The number of stored games tells which game sets still have to be added
        if (arrayList.size < 6) {
            firstVersion()
            secondVersion()
            thridVersion()
            fourthVersion()
        } else if (arrayList.size < 7) {
            secondVersion()
            thridVersion()
            fourthVersion()
        } else if (arrayList.size < 11) {
            thridVersion()
            fourthVersion()
        } else if (arrayList.size < 14) {
            fourthVersion()
        }
        // Called on the main thread from onCreate, so runOnUiThread runs the block at once and the
        // adapter is in place before onResume; it is created after the row list is complete, so
        // its first layout sees every tile.
        runOnUiThread {
            rcv.adapter = Adapter(this, this)
        }
    }

    /**
     * Adds the second game set. Precondition: arrayList holds at least six rows with the practice
     * tile at index 5, where firstVersion leaves it; fewer rows throw IndexOutOfBoundsException.
     */
    private fun secondVersion() {
        // Deletes the stored practice row by its title, then drops the matching list entry, so the
        // practice tile can be re-added after the new games and stay last in both table and list.
        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(5)

        var data = Home(null, AppConstatnts.FindNumberFromGrid, "1", "0", getString(R.string.find_number_from_grid), "a")
        // A row goes into the list only when insert does not return -1, so the list holds just the
        // rows the DAO reports as stored.
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.IdenticalPair, "1", "0", getString(R.string.identical_pair), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.SeriesOfNumbers, "1", "0", getString(R.string.series_of_numbers), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.MultiTask, "1", "0", getString(R.string.multitasking), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        // The practice tile uses game type "NO", which onItemClick and setName treat as the
        // training entry.
        data = Home(null, "NO", "1", "0", getString(R.string.practice), "d")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }
    }

    /**
     * Adds the third game set. It assumes the last list entry is the practice tile appended by the
     * previous set and removes it along with the stored row, then appends two games and a new
     * practice tile.
     */
    private fun thridVersion() {
        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(arrayList.size - 1)

        var data = Home(null, AppConstatnts.Multiplayer, "1", "0", getString(R.string.multiplayer), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.FindSymbol, "1", "0", getString(R.string.find_symbol), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, "NO", "1", "0", getString(R.string.practice), "d")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }
    }

    /**
     * Adds the fourth game set the same way: the trailing practice tile leaves table and list,
     * three games are appended, and a fresh practice tile closes the list.
     */
    private fun fourthVersion() {
        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(arrayList.size - 1)

        var data = Home(null, AppConstatnts.Solve, "1", "0", getString(R.string.solve), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.FindSumOfPairs, "1", "0", getString(R.string.sum_of_pairs), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.divisibleBy, "1", "0", getString(R.string.divisible_by_title), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, "NO", "1", "0", getString(R.string.practice), "d")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }
    }

    /**
     * Adds the first game set: five games and the practice tile, which lands at index 5 when all
     * six inserts succeed on an empty table. Unlike the later sets it deletes nothing first.
     */
    private fun firstVersion() {
        var data = Home(null, AppConstatnts.QuickGame, "1", "0", getString(R.string.quick), "c")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.SortGame, "1", "0", getString(R.string.sort), "e")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.TimerGame, "1", "0", getString(R.string.timer), "g")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.TableOfGrown, "1", "0", getString(R.string.table_of_grown), "b")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, AppConstatnts.SquareRoot, "1", "0", getString(R.string.Square_root), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }

        data = Home(null, "NO", "1", "0", getString(R.string.practice), "d")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(data) != -1L) {
            arrayList.add(data)
        }
    }

    /**
     * Maps a tile's game type to the activity it opens; a type with no branch here does nothing on
     * tap.
     */
    override fun onItemClick(item: Home) {
        when (item.gameType) {
            "NO" -> {
                startActivity(Intent(this, TrainingActivity::class.java))
            }
            AppConstatnts.QuickGame -> {
                startActivity(Intent(this, MainActivity::class.java))
            }
            AppConstatnts.TimerGame -> {
                startActivity(Intent(this, TimerActivity::class.java))
            }
            AppConstatnts.SortGame -> {
                startActivity(Intent(this, SortActivity::class.java))
            }
            AppConstatnts.TableOfGrown -> {
                val i = Intent(this, TableOfGrownActivity::class.java)
                // Only this game gets an extra: the column count 4 under IK_TOG_COLUMNS.
                i.putExtra(AppConstatnts.IK_TOG_COLUMNS, 4)
                startActivity(i)
            }
            AppConstatnts.SquareRoot -> {
                startActivity(Intent(this, SquareRootActivity::class.java))
            }
            AppConstatnts.FindNumberFromGrid -> {
                startActivity(Intent(this, FindNumbersFromGridActivity::class.java))
            }
            AppConstatnts.FindSumOfPairs -> {
                startActivity(Intent(this, FindSumOfPairsActivity::class.java))
            }
            AppConstatnts.SeriesOfNumbers -> {
                startActivity(Intent(this, SeriesOfMathActivity::class.java))
            }
            AppConstatnts.IdenticalPair -> {
                startActivity(Intent(this, IdPairHomeActivity::class.java))
            }
            AppConstatnts.Solve -> {
                startActivity(Intent(this, SolveActivity::class.java))
            }
            AppConstatnts.divisibleBy -> {
                startActivity(Intent(this, DivisibleActivity::class.java))
            }
            AppConstatnts.Multiplayer -> {
                startActivity(Intent(this, MultiPlayerActivity::class.java))
            }
            AppConstatnts.MultiTask -> {
                startActivity(Intent(this, MultiTaskingActivity::class.java))
            }
            AppConstatnts.FindSymbol -> {
                startActivity(Intent(this, FindSymbolsActivity::class.java))
            }
        }
    }

    /**
     * Inner class, so it reads the activity's arrayList and typeface directly instead of holding
     * its own copy; the listener passed from fetchData is the activity itself.
     */
    inner class Adapter(val context: Context, clickListener: HomeGridClickListner) : RecyclerView.Adapter<Holder>() {
        private var listener = clickListener

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(context).inflate(R.layout.home_row_old, parent, false)
            return Holder(inflater)
        }

        /**
         * Reads the current arrayList each time, so after onResume reassigns it the count follows
         * the new list.
         */
        override fun getItemCount(): Int = arrayList.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = arrayList[position]
            // The homeImgNew view is passed as setName's ImageView parameter and homeImg as its
            // TextView parameter; keep this pairing when editing the row layout.
            setName(data, holder.itemView.homeTxt, holder.itemView.txtBest, holder.itemView.homeImgNew, holder.itemView.homeImg, context)

            // Applied after setName, so every tile's name and best text use the play font whatever
            // branch ran.
            holder.itemView.homeTxt.typeface = typeface
            holder.itemView.txtBest.typeface = typeface

            // The lambda captures the bind-time position and looks the row up at tap time, so it
            // sends whatever row arrayList holds at that index when tapped.
            holder.itemView.parentRR.setSafeOnClickListener {
                listener.onItemClick(arrayList[position])
            }
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Styles one tile from its game type: title, best-score text, icon and colours. The icon is an
     * icon-font glyph in the TextView (home.icon with icomoon.ttf), a tinted drawable in the
     * ImageView, or a short literal formula in the TextView; each branch shows one of the two
     * views and hides the other. Holders are recycled, so a property a branch does not set, such
     * as text size, width or typeface, keeps the value from that view's previous binding.
     */
    fun setName(
        home: Home,
        txtName: TextView,
        txtBest: TextView,
        homeImg: ImageView,
        homeImgTxt: TextView,
        context: Context
    ) {
        when (home.gameType) {
            "NO" -> {
                txtBest.setText(getString(R.string.practice))
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()

                homeImgTxt.textSize = 42F
                txtBest.setTextColor(context.resources.getColor(R.color.game_2))
                homeImgTxt.setFontWithColor(context, home.icon, "icomoon.ttf", context.resources.getColor(R.color.game_2))
            }
            AppConstatnts.QuickGame -> {
                txtName.setText(getString(R.string.quick))
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()

                homeImgTxt.textSize = 42F
                homeImgTxt.setFontWithColor(context, home.icon, "icomoon.ttf", context.resources.getColor(R.color.game_1))
                // best is stored as text, and toInt throws NumberFormatException if it is not a
                // whole number. A zero best shows the start prompt; otherwise the value fills
                // R.string.best, so "42" is shown through that format as 42.
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                txtBest.setTextColor(context.resources.getColor(R.color.game_1))
            }
            AppConstatnts.TimerGame -> {
                txtName.setText(getString(R.string.timer))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()

                homeImgTxt.textSize = 42F
                txtBest.setTextColor(context.resources.getColor(R.color.game_4))
                homeImgTxt.setFontWithColor(context, home.icon, "icomoon.ttf", context.resources.getColor(R.color.game_4))
            }
            AppConstatnts.SortGame -> {
                txtName.setText(getString(R.string.sort))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()

                homeImgTxt.textSize = 42F
                txtBest.setTextColor(context.resources.getColor(R.color.game_3))
                homeImgTxt.setFontWithColor(context, home.icon, "icomoon.ttf", context.resources.getColor(R.color.game_3))
            }
            AppConstatnts.TableOfGrown -> {
                txtName.setText(getString(R.string.table_of_grown))
                // This tile shows the TableOfGrown constant itself in the best line instead of a
                // score, so best is never read for it.
                txtBest.setText(AppConstatnts.TableOfGrown)
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()

                homeImgTxt.textSize = 42F
                txtBest.setTextColor(context.resources.getColor(R.color.game_5))
                homeImgTxt.setFontWithColor(context, home.icon, "icomoon.ttf", context.resources.getColor(R.color.game_5))
            }
            AppConstatnts.SquareRoot -> {
                txtName.setText(getString(R.string.Square_root))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                // Square root is the only branch that resizes the ImageView, to dim_68 in both
                // directions.
                var params = homeImg.layoutParams
                params.width = resources.getDimensionPixelSize(R.dimen.dim_68)
                params.height = resources.getDimensionPixelSize(R.dimen.dim_68)
                homeImg.layoutParams = params

                homeImg.setImageResource(R.drawable.square)
                txtBest.setTextColor(context.resources.getColor(R.color.game_6))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_6))
            }
            AppConstatnts.FindNumberFromGrid -> {
                txtName.setText(getString(R.string.find_number_from_grid))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    // For this game best holds milliseconds, converted with msToMinSec before
                    // formatting; the zero check above still uses toInt, so the stored value must
                    // fit in an Int.
                    txtBest.setText(getString(R.string.best, home.best.toLong().msToMinSec()))
                }
                txtBest.setTextColor(context.resources.getColor(R.color.game_7))
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.artboard)
                homeImg.setColorFilter(context.resources.getColor(R.color.game_7))
            }
            AppConstatnts.IdenticalPair -> {
                // Identical pair shows the fixed text "Pairs" in the best line instead of a score.
                txtBest.setText("Pairs")
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.id_pair)
                txtBest.setTextColor(context.resources.getColor(R.color.game_8))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_8))
            }
            AppConstatnts.FindSumOfPairs -> {
                txtName.setText(getString(R.string.sum_of_pairs))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best.toLong().msToMinSec()))
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                // Widens the TextView to the tile's full width for the formula text set below.
                val params = homeImgTxt.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = params

                txtBest.setTextColor(context.resources.getColor(R.color.game_9))
                homeImgTxt.setTextSize(20F)
                homeImgTxt.setTypeface(Typeface.DEFAULT_BOLD)
                homeImgTxt.setText("12 + 3  = 15")
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_9))
            }
            AppConstatnts.Solve -> {
                txtName.setText(getString(R.string.solve))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                val params = homeImgTxt.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = params

                txtBest.setTextColor(context.resources.getColor(R.color.game_9))
                homeImgTxt.setTextSize(30F)
                homeImgTxt.setTypeface(Typeface.DEFAULT_BOLD)
                homeImgTxt.setText("?")
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_9))
            }
            AppConstatnts.divisibleBy -> {
                txtName.setText(getString(R.string.divisible_by_title))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                val params = homeImgTxt.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = params

                txtBest.setTextColor(context.resources.getColor(R.color.game_9))
                homeImgTxt.setTextSize(30F)
                homeImgTxt.setTypeface(Typeface.DEFAULT_BOLD)
                homeImgTxt.setText("%")
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_9))
            }
            AppConstatnts.SeriesOfNumbers -> {
                txtName.setText(getString(R.string.series_of_numbers))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                val params = homeImgTxt.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = params

                txtBest.setTextColor(context.resources.getColor(R.color.game_9))
                homeImgTxt.setTextSize(20F)
                homeImgTxt.setTypeface(Typeface.DEFAULT_BOLD)
                homeImgTxt.setText("2 - 2 + 2 + 2 = ?")
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_9))
            }
            AppConstatnts.MultiTask -> {
                txtName.setText(getString(R.string.multitasking))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.multitask)
                txtBest.setTextColor(context.resources.getColor(R.color.game_10))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_10))
            }
            AppConstatnts.Multiplayer -> {
                txtName.setText(getString(R.string.multiplayer))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.multiplayer)
                txtBest.setTextColor(context.resources.getColor(R.color.game_11))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_11))
            }
            AppConstatnts.FindSymbol -> {
                txtName.setText(getString(R.string.find_symbol))
                if (home.best.toInt() == 0) {
                    txtBest.setText(getString(R.string.lets_start))
                } else {
                    txtBest.setText(getString(R.string.best, home.best))
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                val params = homeImgTxt.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = params

                txtBest.setTextColor(context.resources.getColor(R.color.game_12))
                homeImgTxt.setTextSize(20F)
                homeImgTxt.setTypeface(Typeface.DEFAULT_BOLD)
                homeImgTxt.setText("2 ? 3 = 5")
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_12))
            }
        }
    }

    /**
     * Counts back presses on this screen in the KEY_APP_OPEN_COUNT preference and offers the rate
     * dialog on the third. i is the count before this press; the incremented value is saved before
     * the check.
     */
    override fun onBackPressed() {
        val i = AppSharedPreference.fetchIntPreference(AppConstatnts.KEY_APP_OPEN_COUNT, 0)
        AppSharedPreference.saveIntPreference(AppConstatnts.KEY_APP_OPEN_COUNT, i + 1)
        // Example: presses with i = 0 and 1 just close the screen; at i = 2 the dialog shows
        // unless KEY_DONTSHOWRATEUS is set. Once that flag is true, the count passes 2 and keeps
        // rising, so this branch is not entered again.
        if (i == 2) {
            if (AppSharedPreference.fetchBooleanPreference(AppConstatnts.KEY_DONTSHOWRATEUS, false)) {
                super.onBackPressed()
            } else {
                // Overrides the i + 1 saved above so the next cycle starts from 0. In this branch
                // the screen closes only through the lambda below.
                AppSharedPreference.saveIntPreference(AppConstatnts.KEY_APP_OPEN_COUNT, 0)
                RateUsDialog(
                    this,
                    getString(R.string.rate_us_dilog),
                    resources.getColor(R.color.colorAccent),
                    R.mipmap.ic_launcher
                ) {
                    // Sets the flag that makes later third presses skip the dialog, then completes
                    // the back press.
                    AppSharedPreference.saveBooleanPreference(AppConstatnts.KEY_DONTSHOWRATEUS, true)
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }
}
