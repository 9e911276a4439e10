package brivefen.com.mathpuzzles

import android.app.Activity
import android.content.Intent
import brivefen.com.mathpuzzles.database.MathDataBase
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Base of the tests: a fresh database for each test, the data lists filled, and helpers to drive screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshApp() {
        // MathDataBase keeps one instance in its companion; Robolectric gives each test a fresh data folder
        val field = MathDataBase::class.java.getDeclaredField("db")
        // The instance field is private. Closing it and setting it to null makes getInstance open
        // a new database in this test's folder.
        field.isAccessible = true
        (field.get(null) as MathDataBase?)?.close()
        field.set(null, null)
        ApplicationBootstrap.mathDataBase = MathDataBase.getInstance(app)
        // ApplicationBootstrap fills its data lists on a thread at start
        while (ApplicationBootstrap.sumOfPairs.isEmpty()) Thread.sleep(10)
        // Joins any live thread still running ApplicationBootstrap code, so all lists are filled,
        // not only sumOfPairs. Each join gives up after 10 s.
        Thread.getAllStackTraces().keys
            .filter { t -> t.stackTrace.any { it.className.startsWith(ApplicationBootstrap::class.java.name) } }
            .forEach { it.join(10_000) }
    }

    /**
     * Controllers of the screens start opened. leave, back and recreate throw from getValue for
     * any other screen.
     */
    private val screens = HashMap<Activity, ActivityController<out Activity>>()

    fun <T : Activity> start(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply(extras)).setup().also { screens[it.get()] = it }.get()

    /** The screen goes to the background, as when another screen or app comes in front of it. */
    fun leave(activity: Activity) {
        screens.getValue(activity).pause().stop()
    }

    /** The screen comes back to the front. */
    fun back(activity: Activity) {
        screens.getValue(activity).restart().resume()
    }

    /** The screen is made anew, as on a rotation; returns the new one. */
    fun recreate(activity: Activity): Activity = screens.getValue(activity).recreate().get()

    /** The next activity the screen started, or null. */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Lets the main looper's clock run on by [ms] (timers, delays, animations). */
    fun advance(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    /**
     * Runs what is already due on the main looper, without moving the clock on.
     */
    fun idle() = ShadowLooper.idleMainLooper()
}
