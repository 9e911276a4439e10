/*
 * Shows the home screen: a grid of game tiles read from the local database, the stored coin and
 * point totals, and settings and about buttons. On creation fetchData makes sure a coin record
 * exists and seeds the tile entries in three stages, so a shorter stored list is topped up to the
 * full set, then attaches the inner Adapter. The Adapter reads the activity's arrayList and
 * typeface fields directly and calls setName to draw each tile by its gameType. onResume reloads
 * arrayList from the database and refreshes the grid, so the tiles show what the database holds
 * whenever the screen returns. Tile taps come back through onItemClick, which starts the activity
 * matched to the same gameType. onBackPressed counts back presses and may build a rating dialog
 * instead of leaving.
 */
package brivefen.com.mathpuzzles.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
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
import com.brivefen.commons.views.MySquareRelativeLayout

import kotlinx.android.synthetic.main.activity_home.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.database.coins.Coins
import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumbersFromGridActivity
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.listeners.HomeGridClickListner
import brivefen.com.mathpuzzles.multiasking.MultiTaskingActivity
import brivefen.com.mathpuzzles.multiplayer.MultiPlayerActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.seriesofmath.SeriesOfMathActivity
import brivefen.com.mathpuzzles.settings.SettingsActivity
import brivefen.com.mathpuzzles.sort.SortActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import brivefen.com.mathpuzzles.traning.TrainingActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

/**
 * Acts as its own HomeGridClickListner and hands itself to the Adapter, so tile taps land in
 * onItemClick below.
 */
class HomeActivity : AppCompatActivity(), HomeGridClickListner {
    /**
     * Backing list for the grid. fetchData assigns it before the adapter is created, and onResume
     * points it at a new list. The Adapter reads this field on every call, so a new list instance
     * is picked up without building a new adapter.
     */
    lateinit var arrayList: ArrayList<Home>
    /**
     * Loaded from R.font.play in onCreate. It is applied to the app name and to each row's name
     * and best text on every bind.
     */
    lateinit var typeface: Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The number of grid columns comes from AppConstatnts.spanCount.
        rcv.layoutManager = MyGridLayoutManager(this, AppConstatnts.spanCount, RecyclerView.VERTICAL, false)
        my_toolbar.title = getString(R.string.app_name)
        // The settings and about buttons are glyphs from the icomoon_common.ttf icon font, with
        // the glyph text taken from string resources.
        txtSettings.setFont(this, getString(R.string.f_settings), "icomoon_common.ttf")
        txtAbout.setFont(this, getString(R.string.f_info), "icomoon_common.ttf")
        // The !! makes a missing font resource fail here at startup rather than later during row
        // binding.
        typeface = ResourcesCompat.getFont(this, R.font.play)!!
        txtAppName.typeface = typeface

        txtSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        txtAbout.setOnClickListener {
            // Opens the about screen with the launcher icon, the app name, this package name and
            // the version read for that package.
            this.lauchAboutUs(R.mipmap.ic_launcher, getString(R.string.app_name), packageName, this.version(packageName))
        }
        // Must come last in onCreate, because it assigns both arrayList and the adapter, and
        // onResume uses both right after.
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        // clear() empties the list instance the adapter has been showing before the field is
        // replaced with a freshly loaded list. notifyDataSetChanged then makes the grid re-read
        // the field. The !! relies on fetchData having set the adapter already.
        arrayList.clear()
        arrayList = ApplicationBootstrap.mathDataBase.homeDao().getAllData() as ArrayList<Home>
        rcv.adapter!!.notifyDataSetChanged()
    }

    private fun fetchData() {
        // The first row is treated as the single record holding the coin and point totals.
        val list: List<Coins> = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        // Empty table: the labels show zeros, and a starting record of "0" coins and "0" points is
        // inserted so later reads find a row at index 0.
        if (list.isEmpty()) {
            txtCoins.text = getString(R.string.coins, "0")
            txtPoints.text = getString(R.string.points, "0")
            ApplicationBootstrap.mathDataBase.CoinsDao().insert(Coins(null, "0", "0"))
        } else {
            txtCoins.text = getString(R.string.coins, list[0].coins)
            txtPoints.text = getString(R.string.points, list[0].points)
        }
        arrayList = ApplicationBootstrap.mathDataBase.homeDao().getAllData() as ArrayList<Home>
        // Seed or extend the stored home entries depending on how many already exist
        if (arrayList.size < 6) {
            firstVersion()
            secondVersion()
            thridVersion()
        } else if (arrayList.size < 7) {
            secondVersion()
            thridVersion()
        } else if (arrayList.size < 11) {
            thridVersion()
        }

        // fetchData is called on the main thread from onCreate, so runOnUiThread runs this block
        // at once, after arrayList already holds the seeded entries and before onResume needs the
        // adapter.
        runOnUiThread {
            rcv.adapter = Adapter(this, this)
        }
    }

    /**
     * Moves practice behind the new games. It passes the practice title string to the DAO's delete
     * and removes list index 5, where firstVersion leaves practice as the sixth entry. It then
     * appends four games and a fresh practice entry. Precondition: arrayList has at least six
     * entries, or removeAt throws.
     */
    private fun secondVersion() {
        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(5)
        val fnfg = Home(
            null,
            AppConstatnts.FindNumberFromGrid,
            "1",
            "0",
            getString(R.string.find_number_from_grid),
            "a"
        )
        // Same rule as every insert in these stages: an id of -1 is treated as nothing stored, so
        // the entry stays out of arrayList and the list only mirrors rows that were written.
        val fnfgIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(fnfg)
        if (fnfgIndex != -1L) arrayList.add(fnfg)

        val ip = Home(
            null,
            AppConstatnts.IdenticalPair,
            "1",
            "0",
            getString(R.string.identical_pair),
            "a"
        )
        val ipIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(ip)
        if (ipIndex != -1L) arrayList.add(ip)

        val seriesOfNumbers = Home(
            null,
            AppConstatnts.SeriesOfNumbers,
            "1",
            "0",
            getString(R.string.series_of_numbers),
            "a"
        )
        val seriesOfNumbersIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(seriesOfNumbers)
        if (seriesOfNumbersIndex != -1L) arrayList.add(seriesOfNumbers)

        val multiTask = Home(
            null,
            AppConstatnts.MultiTask,
            "1",
            "0",
            getString(R.string.multitasking),
            "a"
        )
        val multiTaskIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(multiTask)
        if (multiTaskIndex != -1L) arrayList.add(multiTask)

        // The practice tile uses the literal "NO" as its gameType, which onItemClick and setName
        // match in their own "NO" branches.
        val no =
            Home(
                null,
                "NO",
                "1",
                "0",
                getString(R.string.practice),
                "d"
            )

        val noIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(no)
        if (noIndex != -1L) arrayList.add(no)
    }

    /**
     * Same pattern as secondVersion, but it drops the last list element, relying on practice being
     * the final entry after the earlier stages. It then appends multiplayer, find-symbol and a new
     * practice entry, so practice stays last. Precondition: arrayList is non-empty.
     */
    private fun thridVersion(){
        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(arrayList.size - 1)
        val multiPlayer = Home(
            null,
            AppConstatnts.Multiplayer,
            "1",
            "0",
            getString(R.string.multiplayer),
            "a"
        )
        val multiPlayerIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(multiPlayer)
        if (multiPlayerIndex != -1L) arrayList.add(multiPlayer)

        val find_symbol = Home(
            null,
            AppConstatnts.FindSymbol,
            "1",
            "0",
            getString(R.string.find_symbol),
            "a"
        )
        val find_symbolIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(find_symbol)
        if (find_symbolIndex != -1L) arrayList.add(find_symbol)
        val no =
            Home(
                null,
                "NO",
                "1",
                "0",
                getString(R.string.practice),
                "d"
            )

        val noIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(no)
        if (noIndex != -1L) arrayList.add(no)


    }

    /**
     * Seeds the five original games and then practice, in display order. The last Home argument is
     * the icon glyph that setName draws with icomoon.ttf for tiles with a glyph icon. The
     * SquareRoot tile shows a drawable, so its glyph is not read.
     */
    private fun firstVersion() {
        val math =
            Home(null, AppConstatnts.QuickGame, "1", "0", getString(R.string.quick), "c")
        val quickIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(math)
        if (quickIndex != -1L) arrayList.add(math)

        val sort =
            Home(null, AppConstatnts.SortGame, "1", "0", getString(R.string.sort), "e")
        val sortIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(sort)
        if (sortIndex != -1L) arrayList.add(sort)

        val timer =
            Home(null, AppConstatnts.TimerGame, "1", "0", getString(R.string.timer), "g")
        val timerIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(timer)
        if (timerIndex != -1L) arrayList.add(timer)

        val toG =
            Home(null, AppConstatnts.TableOfGrown, "1", "0", getString(R.string.table_of_grown), "b")
        val toGindex = ApplicationBootstrap.mathDataBase.homeDao().insert(toG)
        if (toGindex != -1L) arrayList.add(toG)


        val squre =
            Home(null, AppConstatnts.SquareRoot, "1", "0", getString(R.string.Square_root), "a")
        val squreIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(squre)
        if (squreIndex != -1L) arrayList.add(squre)

        val no =
            Home(
                null,
                "NO",
                "1",
                "0",
                getString(R.string.practice),
                "d"
            )

        val noIndex = ApplicationBootstrap.mathDataBase.homeDao().insert(no)
        if (noIndex != -1L) arrayList.add(no)

    }

    /**
     * An inner class, so it reads the activity's arrayList and typeface and calls the activity's
     * setName. Each tile tap is forwarded to listener.
     */
    inner class Adapter(
        val context: Context,
        var listener: HomeGridClickListner

    ) : RecyclerView.Adapter<Holder>() {
        @NonNull
        override fun onCreateViewHolder(
            @NonNull parent: ViewGroup,
            viewType: Int
        ): Holder {
            // The row is inflated without attaching it to parent, because RecyclerView attaches it
            // itself.
            return Holder(
                LayoutInflater.from(context).inflate(R.layout.home_row, parent, false)
            )
        }

        /**
         * The size is read from the field on each call, so the count follows onResume's list
         * replacement.
         */
        override fun getItemCount() = arrayList.size
        override fun onBindViewHolder(@NonNull holder: Holder, position: Int) {
            val home = arrayList[position]
            // The ids cross over: R.id.homeImgNew is passed as the ImageView icon (setName's
            // homeImg), and R.id.homeImg as the TextView icon (setName's homeImgTxt).
            setName(
                home,
                holder.itemView.findViewById(R.id.homeTxt),
                holder.itemView.findViewById(R.id.txtBest),
                holder.itemView.findViewById(R.id.homeImgNew),
                holder.itemView.findViewById(R.id.homeImg),
                context
            )
            // Set on every bind because rows are recycled. setName never changes the typeface of
            // these two views.
            holder.itemView.findViewById<TextView>(R.id.homeTxt).typeface = typeface
            holder.itemView.findViewById<TextView>(R.id.txtBest).typeface = typeface
            val squareRelativeLayout =
                holder.itemView.findViewById<MySquareRelativeLayout>(R.id.parentRR)
            // The tap looks up arrayList at the position captured when the row was bound. It
            // resolves against whichever list the field holds at tap time.
            squareRelativeLayout.setSafeOnClickListener({
                listener.onItemClick(arrayList[position])
            })

        }
    }

    /**
     * Keeps no view references; onBindViewHolder looks each view up by id on every bind.
     */
    inner class Holder(@NonNull view: View) :
        RecyclerView.ViewHolder(view)


    /**
     * Chooses the screen to start from the entry's gameType. A gameType with no branch does
     * nothing.
     */
    override fun onItemClick(item: Home) {
        when (item.gameType) {
            AppConstatnts.QuickGame -> {
                startActivity(Intent(this, MainActivity::class.java))
            }
            AppConstatnts.SortGame -> {
                startActivity(Intent(this, SortActivity::class.java))
            }
            AppConstatnts.TimerGame -> {
                startActivity(Intent(this, TimerActivity::class.java))
            }
            AppConstatnts.TableOfGrown -> {
                val intentTog = Intent(this, TableOfGrownActivity::class.java)
                // The table-of-grown screen always opens with IK_TOG_COLUMNS set to 4.
                intentTog.putExtra(AppConstatnts.IK_TOG_COLUMNS, 4)
                startActivity(intentTog)
            }
            AppConstatnts.SquareRoot -> {
                val intent = Intent(this, SquareRootActivity::class.java)
                startActivity(intent)
            }
            AppConstatnts.FindNumberFromGrid -> {
                val intent = Intent(this, FindNumbersFromGridActivity::class.java)
                startActivity(intent)
            }
            AppConstatnts.IdenticalPair -> {
                val intent = Intent(this, IdPairHomeActivity::class.java)
                startActivity(intent)
            }
            "NO" -> {
                startActivity(Intent(this, TrainingActivity::class.java))
            }
            AppConstatnts.SeriesOfNumbers -> {
                startActivity(Intent(this, SeriesOfMathActivity::class.java))
            }

            AppConstatnts.MultiTask -> {
                startActivity(Intent(this, MultiTaskingActivity::class.java))
            }
            AppConstatnts.Multiplayer -> {
                startActivity(Intent(this, MultiPlayerActivity::class.java))
            }
            AppConstatnts.FindSymbol -> {
                startActivity(Intent(this, FindSymbolsActivity::class.java))
            }
        }
    }

    /**
     * Draws one tile from its gameType: the name, a best line, and either a drawable in homeImg or
     * a text icon in homeImgTxt, each tinted with that game's colour. Branches set the visibility
     * of both icon views because a recycled row may last have shown the other kind. A gameType
     * with no branch leaves the row's views as they were.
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
            AppConstatnts.QuickGame -> {
                txtName.text = getString(R.string.quick)
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                // The text-icon branches set the size to 58sp each time, since a recycled row may
                // carry the 20sp used by the series and find-symbol tiles.
                homeImgTxt.textSize = 58F
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_1)
                )
                // best must parse as an Int. Zero shows the lets_start prompt; any other value,
                // for example "15", is passed as is into the R.string.best format.
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                txtBest.setTextColor(context.resources.getColor(R.color.game_1))
            }
            AppConstatnts.SortGame -> {
                txtName.text = getString(R.string.sort)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                txtBest.setTextColor(context.resources.getColor(R.color.game_3))
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_3)
                )
            }

            AppConstatnts.TimerGame -> {
                txtName.text = getString(R.string.timer)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                txtBest.setTextColor(context.resources.getColor(R.color.game_4))
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_4)
                )
            }
            AppConstatnts.TableOfGrown -> {
                txtName.text = getString(R.string.table_of_grown)
                // Table of grown shows an empty best line.
                txtBest.text = ""
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                txtBest.setTextColor(context.resources.getColor(R.color.game_5))
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_5)
                )
            }
            AppConstatnts.SquareRoot -> {
                txtName.text = getString(R.string.Square_root)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                val lp1 = homeImg.layoutParams
                // The drawable is sized to a dim_68 square for this tile only.
                lp1.height = resources.getDimensionPixelSize(R.dimen.dim_68)
                lp1.width = resources.getDimensionPixelSize(R.dimen.dim_68)
                homeImg.layoutParams = lp1
                homeImg.setImageResource(R.drawable.square)
                txtBest.setTextColor(context.resources.getColor(R.color.game_6))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_6))
            }
            AppConstatnts.FindNumberFromGrid -> {
                txtName.text = getString(R.string.find_number_from_grid)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    // This game's best is handled as milliseconds: the string goes through
                    // toLong() and msToMinSec before it fills R.string.best. The zero check above
                    // still uses toInt().
                    txtBest.text = getString(R.string.best, home.best.toLong().msToMinSec())
                }

                txtBest.setTextColor(context.resources.getColor(R.color.game_7))
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.artboard)
                homeImg.setColorFilter(context.resources.getColor(R.color.game_7))
            }
            AppConstatnts.IdenticalPair -> {
                txtName.text = getString(R.string.identical_pair)
                // Identical pair shows an empty best line and a tinted id_pair drawable.
                txtBest.text = ""
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                txtBest.setTextColor(context.resources.getColor(R.color.game_8))
                homeImg.setImageResource(R.drawable.id_pair)
                homeImg.setColorFilter(context.resources.getColor(R.color.game_8))
            }
            "NO" -> {
                // The practice tile shows a glyph icon in game_2 and an empty best line. txtBest's
                // colour is not set in this branch.
                txtName.text = getString(R.string.practice)
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_2)
                )
                txtBest.text = ""
            }
            AppConstatnts.SeriesOfNumbers -> {
                txtName.text = getString(R.string.series_of_numbers)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                // This white is replaced by game_9 further down. The icon view is widened to the
                // parent's width and shows a bold 20sp sample equation instead of a font glyph.
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                val lp1 = homeImgTxt.layoutParams
                lp1.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = lp1
                txtBest.setTextColor(context.resources.getColor(R.color.game_9))

                homeImgTxt.textSize = 20F
                homeImgTxt.typeface = Typeface.DEFAULT_BOLD
                // Literal sample equation shown as the tile's icon.
                homeImgTxt.text = "2 - 2 + 2 + 2 = ?"
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_9))
            }
            AppConstatnts.MultiTask -> {
                txtName.text = getString(R.string.multitasking)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }

                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.multitask)
                txtBest.setTextColor(context.resources.getColor(R.color.game_10))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_10))
            }
            AppConstatnts.Multiplayer -> {
                txtName.text = getString(R.string.multiplayer)
                // Multiplayer shows no best line, only the tinted multiplayer drawable.
                txtBest.text = ""
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.multiplayer)
                txtBest.setTextColor(context.resources.getColor(R.color.game_11))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_11))
            }
            AppConstatnts.FindSymbol -> {
                txtName.text = getString(R.string.find_symbol)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }

                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                // Same text-icon layout as the series tile, showing the sample "2 ? 3 = 5" in
                // game_12.
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                val lp1 = homeImgTxt.layoutParams
                lp1.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = lp1
                txtBest.setTextColor(context.resources.getColor(R.color.game_12))

                homeImgTxt.textSize = 20F
                homeImgTxt.typeface = Typeface.DEFAULT_BOLD
                homeImgTxt.text = "2 ? 3 = 5"
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_12))
            }
        }
    }

    /**
     * KEY_APP_OPEN_COUNT holds the number of earlier back presses here, and it is bumped on every
     * press. Trace from 0: the first and second presses just leave. On the third press the stored
     * value is 2, so unless KEY_DONTSHOWRATEUS is set, the dialog branch runs instead of leaving.
     * Once that flag is true, the counter keeps rising past 2 and every press leaves directly.
     */
    override fun onBackPressed() {
        val countRate = AppSharedPreference.fetchIntPreference(AppConstatnts.KEY_APP_OPEN_COUNT, 0)
        AppSharedPreference.saveIntPreference(AppConstatnts.KEY_APP_OPEN_COUNT, countRate + 1)
        if (countRate == 2) {
            val rateUsShown = AppSharedPreference.fetchBooleanPreference(AppConstatnts.KEY_DONTSHOWRATEUS, false)

            if (!rateUsShown) {
                // Overwrites the increment saved just above, so the three-press cycle starts
                // again.
                AppSharedPreference.saveIntPreference(AppConstatnts.KEY_APP_OPEN_COUNT, 0)
                // In this branch back navigation happens only through the lambda, which first
                // stores KEY_DONTSHOWRATEUS as true and then calls super.onBackPressed.
                RateUsDialog(this,
                    getString(R.string.rate_us_dilog),
                    resources.getColor(R.color.colorAccent),
                    R.mipmap.ic_launcher,
                    {
                        AppSharedPreference.saveBooleanPreference(AppConstatnts.KEY_DONTSHOWRATEUS, true)
                        super.onBackPressed()

                    })
            } else {
                super.onBackPressed()
            }

        } else {
            super.onBackPressed()
        }
    }

}
