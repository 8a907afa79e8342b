/*
 * Starts the app's launcher activity the way the system would and checks the splash behaviour. It
 * expects a full-screen window, a fade on the logo, a slide on the company name, and a hand-off to
 * MainActivity at exactly two seconds.
 */
package com.evririo.netflixcode

import android.app.Activity
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_splash.*

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launcherShowsSplashThenOpensMainAfterTwoSeconds() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The activity class comes from the launch intent, so this also proves the manifest makes
        // SplashActivity the launcher; the cast below fails otherwise.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).create().get()
        splash as SplashActivity
        assertTrue(splash.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertTrue(splash.myLogo.animation is AlphaAnimation)
        assertTrue(splash.myCompanyName.animation is TranslateAnimation)

        // 1999 ms then 1 ms pins the delay to exactly 2000: nothing is started or finishing one
        // millisecond early.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
