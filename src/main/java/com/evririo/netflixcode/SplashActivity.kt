/*
 * Shows a fullscreen splash with an animated name and logo. After 2000 ms (2 s) it opens
 * MainActivity and finishes itself, so back does not return here. The handler is kept as a field
 * so onDestroy can cancel the pending launch.
 */
package com.evririo.netflixcode

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : AppCompatActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen is set before setContentView so the layout is drawn without the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        val transAnim: Animation = AnimationUtils.loadAnimation(this,R.anim.trans)
        val fadeAnim: Animation = AnimationUtils.loadAnimation(this,R.anim.fade)
        myCompanyName.setAnimation(transAnim)
        myLogo.setAnimation(fadeAnim)

       handler.postDelayed(Runnable {
           val intent = Intent(this@SplashActivity,MainActivity::class.java)
           startActivity(intent)
           finish()
       },2000)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback, so MainActivity is not started after this
        // screen is destroyed early.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
