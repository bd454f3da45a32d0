/*
 * Shows the screen where the user picks one of two account types, and opens sign-in with an
 * "isDealer" extra that is false for the reseller card and true for the dealer card. When the
 * screen is created, the presenter can skip this choice and go to the main menu if cookies are
 * already stored. It also requests a custom background from the server and calls back into
 * showBackground. The presenter is attached before either check runs, because its calls to the
 * view go through a nullable reference and are skipped while no view is attached.
 */
package com.briritia.garledex.mvp.main.user_type_activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.briritia.garledex.R
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.mvp.auth.signin.SignInActivity
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.menu.MainActivity
import me.pelmetia.extension.invisible
import org.jetbrains.anko.startActivity

class UserTypeActivity : AppCompatActivity(), UserTypeContract.View {

    /**
     * Lives as long as the activity. It is attached in onCreate and detached in
     * onDetachedFromWindow.
     */
    private val presenter = UserTypePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_type)

        presenter.attachView(this)
        // openMainActivity may run from here and finish the activity, yet the click listeners
        // below are still set up on the finishing screen.
        presenter.checkCookie()
        presenter.checkCustomBackground()

        // Both listeners share this Intent and overwrite the same "isDealer" extra before each
        // start, so only the most recent tap's value is sent.
        val intent = Intent(this@UserTypeActivity, SignInActivity::class.java)
        findViewById<FrameLayout>(R.id.vg_reseller_type).setOnClickListener {
            intent.putExtra("isDealer", false)
            startActivity(intent)
        }
        findViewById<FrameLayout>(R.id.vg_dealer_type).setOnClickListener {
            intent.putExtra("isDealer", true)
            startActivity(intent)
        }
    }

    override fun openMainActivity() {
        // finish() removes this screen from the back stack, so pressing back in the main menu does
        // not return to the type picker.
        startActivity<MainActivity>()
        finish()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    override fun showBackground(it: BaseModel) {
        // Only the exact message "black-friday" applies the themed logo, background and white
        // text. Any other message keeps the default layout and stores false.
        if (it.message == "black-friday") {
            findViewById<ImageView>(R.id.img_logo).setImageResource(R.drawable.black_friday_logo)
            findViewById<ConstraintLayout>(R.id.root_container).setBackgroundResource(R.drawable.black_friday)
            findViewById<TextView>(R.id.tv_welcome).invisible()
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_phys).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_dealer).setTextColor(Color.WHITE)
            findViewById<ImageView>(R.id.img_phys).setColorFilter(Color.WHITE)
            findViewById<ImageView>(R.id.img_dealer).setColorFilter(Color.WHITE)
            // This flag is written only when the request succeeds. After a failed request it keeps
            // whatever value was saved earlier.
            Shared.setBooleanValue(this, "changeBackground", true)
        } else {
            Shared.setBooleanValue(this, "changeBackground", false)
        }
    }
}
