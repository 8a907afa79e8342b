/*
 * Drives MainActivity under Robolectric, where the ad classes are the stub in which a load
 * succeeds at once, and checks which screen or link each click, menu item or back press starts.
 * Each test gets a fresh activity from setUp and acts through real views or menu ids. It then
 * reads launched intents one at a time through started(), which turns each into a short string
 * compared with the file's constants. The drawer is animated, so every open or close is followed
 * by settle() before its state is read.
 */
package com.evririo.netflixcode

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.GravityCompat
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.security.Permission
import java.util.concurrent.TimeUnit

/**
 * Link expected both as the data of the more-apps view intent and as the text of the share intent.
 */
private const val STORE = "https://play.google.com/store/apps/developer?id=Example+Developer"
/**
 * Written in the form started() produces for a view intent: the action, a space, then the data
 * URI.
 */
private const val MARKET = "android.intent.action.VIEW market://details?id=com.evririo.netflixcode"

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * Takes the next started intent and gives its action, or the target class name when it has
     * none, followed by any data; null when nothing was started. A click on btn3 thus yields
     * "com.evririo.netflixcode.button_3".
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.let { "${it.action ?: it.component!!.className} ${it.data ?: ""}".trim() }

    /**
     * Advances the clock in 60 frames of 16 ms, about one second, calling computeScroll each time
     * so the drawer's slide keeps moving, as no frames are drawn here.
     */
    private fun settle() = repeat(60) { idle(16); activity.myDrawerLayout.computeScroll() }

    private fun drawerOpen() = activity.myDrawerLayout.isDrawerOpen(GravityCompat.START)

    private fun menu(id: Int) = activity.myToolbar.menu.performIdentifierAction(id, 0)

    @Test
    fun buttonsOpenTheirOwnScreensAboveTheBanner() {
        val content = activity.adView.parent as ViewGroup
        // The banner must be the last child of its parent, which is the check behind "above the
        // banner" in the test name.
        assertTrue(content.getChildAt(content.childCount - 1) is AdView)
        for (n in 1..14) {
            // Ids are looked up by the names btn1 to btn14, so each button n must start the
            // activity class button_n.
            activity.findViewById<TextView>(activity.resources.getIdentifier("btn$n", "id", activity.packageName)).performClick()
            assertEquals("com.evririo.netflixcode.button_$n", started())
        }
    }

    @Test
    fun interstitialIsShownOnlyWhenLoadedAndReloadsThirtySecondsAfterClosing() {
        val looper = shadowOf(Looper.getMainLooper())
        // Milliseconds from now until the latest task posted to the main looper, which after a
        // close is the interstitial reload.
        fun reloadIn() = looper.lastScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
        activity.btn1.performClick()
        // With the stub, btn1 finds the ad loaded and shows it, and the instant close schedules a
        // reload 30 000 ms ahead.
        assertEquals(30_000, reloadIn())
        idle(10_000)
        activity.btn2.performClick()
        // 10 000 ms later the ad is still unloaded, so btn2 shows nothing and schedules nothing;
        // the same reload is now 30 000 - 10 000 = 20 000 ms away.
        assertEquals(20_000, reloadIn())
        idle(20_000)
        activity.btn3.performClick()
        // After the remaining 20 000 ms the reload has run, so btn3 shows the ad again and a fresh
        // 30 000 ms delay is scheduled.
        assertEquals(30_000, reloadIn())
    }

    @Test
    fun drawerItemsOpenTheirLinksAndCloseTheDrawer() {
        // The drawer toggle is taken to be the first ImageButton among the toolbar's touchable
        // views.
        val toggle = activity.myToolbar.touchables.first { it is ImageButton }
        // A null link means the home item only closes the drawer and starts nothing.
        val items = mapOf(
            R.id.nav_home to null,
            R.id.nav_more_app to "android.intent.action.VIEW $STORE",
            R.id.nav_rate to MARKET
        )
        // Each round reopens the drawer, since the item chosen before is expected to have closed
        // it.
        for ((item, link) in items) {
            toggle.performClick()
            settle()
            assertTrue(drawerOpen())
            activity.navigation_menu.menu.performIdentifierAction(item, 0)
            settle()
            assertFalse(drawerOpen())
            assertEquals(link, started())
        }
    }

    @Test
    fun aboutOpensTheAboutScreen() {
        menu(R.id.about)
        val intent = shadowOf(activity).nextStartedActivity
        // The captured intent is used to build the About screen, so the title is checked on the
        // screen actually requested.
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        assertEquals("About", about.supportActionBar!!.title)
    }

    @Test
    fun shareOffersTheLinkInAChooser() {
        menu(R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The chooser carries the real share intent under EXTRA_INTENT and its heading under
        // EXTRA_TITLE.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(
            listOf(Intent.ACTION_SEND, "text/plain", "visit Example Developer...", STORE),
            listOf(share.action, share.type, share.getStringExtra(Intent.EXTRA_SUBJECT), share.getStringExtra(Intent.EXTRA_TEXT))
        )
    }

    @Test
    fun exitFinishesAndEndsTheProcessWithStatusZero() {
        var status: Int? = null
        // Catches System.exit: checkExit records the status and throws, so the test JVM keeps
        // running; checkPermission is left empty so installing and removing this manager and all
        // other checks pass.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException()
            }
        })
        try {
            assertThrows(SecurityException::class.java) { menu(R.id.exit) }
        } finally {
            // Removed in finally so a failed assertion cannot leave exits blocked for later tests.
            System.setSecurityManager(null)
        }
        assertEquals(0, status)
        // As the exit call throws here, finish must run before it for isFinishing to be true.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesAnOpenDrawerOrAsksBeforeExiting() {
        activity.myDrawerLayout.openDrawer(GravityCompat.START)
        settle()
        activity.onBackPressed()
        settle()
        assertFalse(drawerOpen())
        // A back press that closes the drawer must not also raise the exit dialog.
        assertNull(ShadowDialog.getLatestDialog())

        // Presses back, clicks one button of the newest dialog and checks it was dismissed;
        // idle(0) runs the dismissal that the dialog posts to the main looper after the click.
        fun ask(button: Int): AlertDialog {
            activity.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(button).performClick()
            idle(0)
            assertFalse(dialog.isShowing)
            return dialog
        }
        val dialog = ask(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("Do you really want to exit?", dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text)
        assertEquals("If you like our App, please rate us on Play Store", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // Checks the dialog icon was created from the warning drawable resource.
        assertEquals(R.drawable.warning, shadowOf(dialog.findViewById<ImageView>(android.R.id.icon)!!.drawable).createdFromResId)
        assertNull(started())
        assertFalse(activity.isFinishing)
        // The neutral button rates the app: it shows a toast and opens the store page but keeps
        // the activity.
        ask(AlertDialog.BUTTON_NEUTRAL)
        assertEquals("Thank you for rating us!", ShadowToast.getTextOfLatestToast())
        assertEquals(MARKET, started())
        assertFalse(activity.isFinishing)
        // Only the positive button ends the activity.
        ask(AlertDialog.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }
}
