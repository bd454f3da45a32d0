/*
 * An activity that only shows the bottom_sheet_dialog layout and has no logic of its own.
 */
package com.briritia.garledex.common

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.briritia.garledex.R

class AirBagBottomSheet: AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_dialog)
    }
}
