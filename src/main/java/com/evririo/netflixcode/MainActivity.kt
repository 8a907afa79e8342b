/*
 * Hosts the home screen, which has a toolbar tied to a navigation drawer, a banner ad, an
 * interstitial ad and fourteen buttons that each open a separate activity. onCreate must set the
 * layout before setToolbar and the listeners run, because they all reach views through the
 * synthetic layout properties. The interstitial created in onCreate is captured by every button
 * listener and by its own AdListener, which reloads it after each close, so one instance serves
 * the whole screen. The options menu offers about, share and exit, and the back key closes the
 * drawer before it asks whether to leave.
 */
package com.evririo.netflixcode

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.system.exitProcess

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setToolbar()
        // Each branch returns true to mark the drawer item as handled. Unknown ids return false,
        // which leaves the item unselected.
        navigation_menu.setNavigationItemSelectedListener {
            when(it.itemId) {
                R.id.nav_home -> {
                    myDrawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_more_app -> {
                    // Opens the store listing in whatever app handles ACTION_VIEW for a web link.
                    // The drawer closes after the launch is requested.
                    val intent = Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))
                    startActivity(intent)
                    myDrawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_rate -> {
                    val intent = Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.evririo.netflixcode"))
                    // If no app handles the market scheme, the exception is swallowed. The tap
                    // then does nothing visible, but the drawer still closes.
                    try { startActivity(intent) } catch (e: ActivityNotFoundException) {}
                    myDrawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                else -> false
            }
        }
        // The SDK is initialised before any ad request is built. The banner in the layout then
        // loads its first ad once.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000")
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // This is local to onCreate, so only the closures below keep the interstitial alive. It is
        // preloaded here so it may be ready by the first button tap.
        val intAd = InterstitialAd(this)
        intAd.adUnitId ="ca-app-pub-0000000000000000/0000000000"
        intAd.loadAd(AdRequest.Builder().build())
        intAd.setAdListener(object : AdListener(){
            override fun onAdClosed() {
                // After a shown ad is dismissed, a new ad is requested 30000 ms (30 s) later. A
                // tap within that window finds isLoaded false and shows no ad.
                Handler().postDelayed(Runnable {
                    intAd.loadAd(AdRequest.Builder().build())
                },30000)
            }
        })
        // Every button follows the same pattern: it starts its own activity first, then shows the
        // interstitial only if one has finished loading, so navigation never waits on the ad. For
        // example, btn1 opens button_1 and btn14 opens button_14.
        btn1.setOnClickListener {
            val intent = Intent(this@MainActivity,button_1::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn2.setOnClickListener {
            val intent = Intent(this@MainActivity,button_2::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn3.setOnClickListener {
            val intent = Intent(this@MainActivity,button_3::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn4.setOnClickListener {
            val intent = Intent(this@MainActivity,button_4::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn5.setOnClickListener {
            val intent = Intent(this@MainActivity,button_5::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn6.setOnClickListener {
            val intent = Intent(this@MainActivity,button_6::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn7.setOnClickListener {
            val intent = Intent(this@MainActivity,button_7::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn8.setOnClickListener {
            val intent = Intent(this@MainActivity,button_8::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn9.setOnClickListener {
            val intent = Intent(this@MainActivity,button_9::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn10.setOnClickListener {
            val intent = Intent(this@MainActivity,button_10::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn11.setOnClickListener {
            val intent = Intent(this@MainActivity,button_11::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn12.setOnClickListener {
            val intent = Intent(this@MainActivity,button_12::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn13.setOnClickListener {
            val intent = Intent(this@MainActivity,button_13::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }
        btn14.setOnClickListener {
            val intent = Intent(this@MainActivity,button_14::class.java)
            startActivity(intent)
            if(intAd.isLoaded){
                intAd.show()
            }
        }

    }

    /**
     * Binds the toolbar as the action bar and links a drawer toggle to it. The toggle is
     * registered as a drawer listener so the icon follows later opens and closes. syncState
     * matches the icon to the drawer's current state.
     */
    fun setToolbar(){
        setSupportActionBar(myToolbar)
        val drawerToggle = ActionBarDrawerToggle(this,myDrawerLayout,myToolbar,R.string.open,R.string.close)
        myDrawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
    }

    /**
     * Fills the toolbar overflow from option_menu, then returns the superclass result, which
     * decides whether the menu is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.option_menu,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The !! throws if the framework passes null. Items not listed fall through to the
        // superclass call below.
        when(item!!.itemId){
            R.id.about -> {
                val aboutIntent = Intent(this,AboutActivity::class.java)
                startActivity(aboutIntent)
            }
            R.id.exit -> {
                // finish ends the activity, and exitProcess(0) then terminates the whole process.
                finish()
                exitProcess(0)
            }
            R.id.share -> {

                // Builds a plain-text share intent that carries the store link as text plus a
                // subject line. It is wrapped in a chooser so the user picks the target app each
                // time.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                val shareLink = "https://play.google.com/store/apps/developer?id=Example+Developer"
                val shareTitle = "visit Example Developer..."
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,shareTitle)
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareLink)
                startActivity(Intent.createChooser(shareIntent,"Share Via"))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checked by onBackPressed before the exit dialog is built. While it is false, the dialog
     * appears on each back press made with the drawer closed.
     */
    var exit = false
    override fun onBackPressed() {
        // An open drawer absorbs the back press, so the exit dialog appears only when the drawer
        // is already closed.
        if(myDrawerLayout.isDrawerOpen(GravityCompat.START)){
            myDrawerLayout.closeDrawer(GravityCompat.START)
        }
        else{

                if(!exit){
                    val alart = AlertDialog.Builder(this)
                    alart.setIcon(R.drawable.warning)
                    alart.setTitle("Do you really want to exit?")
                    alart.setMessage("If you like our App, please rate us on Play Store")
                    // The neutral button thanks the user and tries to open the store page. A
                    // missing store app is ignored, as in the drawer's rate item.
                    alart.setNeutralButton("RATE US") { dialogInterface, which ->
                        Toast.makeText(this@MainActivity,"Thank you for rating us!", Toast.LENGTH_SHORT).show()
                        val intent = Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.evririo.netflixcode"))
                        try { startActivity(intent) } catch (e: ActivityNotFoundException) {}
                    }
                    // Any button press dismisses the dialog. No does nothing else, so the user
                    // stays on this screen.
                    alart.setNegativeButton("No") { dialogInterface, which ->

                    }
                    // Yes finishes only this activity, unlike the menu's exit item, which also
                    // ends the process.
                    alart.setPositiveButton("Yes") { dialogInterface, which ->
                        this.finish()
                    }
                    alart.show()
                }
        }

    }
}
