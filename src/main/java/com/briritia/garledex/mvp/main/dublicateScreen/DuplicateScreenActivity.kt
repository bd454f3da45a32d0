/*
 * Hosts a duplicate-listing screen for one car, whose id travels in the launching intent.
 * buildIntent stores the id under CAR_KEY, and getId reads it back. onCreate sets the layout,
 * title and back toolbar icon, then fetches the list fragment that the layout declares.
 */
package com.briritia.garledex.mvp.main.dublicateScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.dublicateScreen.fragment.DuplicateFragment

import me.pelmetia.moxy.BaseActivity

class DuplicateScreenActivity : BaseActivity() {

    companion object {
        private const val CAR_KEY = "carId"
        fun buildIntent(context: Context, carId: Int) =
                Intent(context, DuplicateScreenActivity::class.java).apply {
                    putExtra(CAR_KEY, carId)
                }
    }

    lateinit var listFragment: DuplicateFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activiry_duplicate_screen)
        title=getString(R.string.doubles_of_this_ad)
        setupHomeButton()
        setupIconToolbar(R.drawable.ic_back_white)
        // This lookup must follow setContentView so the fragment exists; the cast throws if it is
        // missing or of another type.
        listFragment = supportFragmentManager.findFragmentById(R.id.duplicateListFragment) as DuplicateFragment
    }

    /**
     * Gives -1 when the intent carries no id under CAR_KEY.
     */
    fun getId() = intent.getIntExtra(CAR_KEY, -1)

}
