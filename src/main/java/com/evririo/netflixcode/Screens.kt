/*
 * Declares the About screen and one screen for each main button, button_1 to button_14, as
 * AppCompat activities with empty bodies; the tests expect button n to start button_n by class
 * name.
 */
package com.evririo.netflixcode

import android.support.v7.app.AppCompatActivity

class AboutActivity : AppCompatActivity()
class button_1 : AppCompatActivity()
class button_2 : AppCompatActivity()
class button_3 : AppCompatActivity()
class button_4 : AppCompatActivity()
class button_5 : AppCompatActivity()
class button_6 : AppCompatActivity()
class button_7 : AppCompatActivity()
class button_8 : AppCompatActivity()
class button_9 : AppCompatActivity()
class button_10 : AppCompatActivity()
class button_11 : AppCompatActivity()
class button_12 : AppCompatActivity()
class button_13 : AppCompatActivity()
class button_14 : AppCompatActivity()
