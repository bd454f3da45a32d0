/*
 * Shows the screen that follows a successful dealer registration; its back button leaves through
 * the activity's normal back handling.
 */
package com.briritia.garledex.mvp.auth.signup

import android.os.Bundle
import com.briritia.garledex.R
import com.google.android.material.button.MaterialButton
import androidx.appcompat.app.AppCompatActivity

class CompleteRegisterDealerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_register_dealer)
        findViewById<MaterialButton>(R.id.btn_back).setOnClickListener {
            // Only action on this screen; no result or data is passed back.
            onBackPressed()
        }
    }
}
