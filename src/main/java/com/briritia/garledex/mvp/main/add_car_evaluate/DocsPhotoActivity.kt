/*
 * Shows one document image passed in as the launching intent's data URI, and asks the user to name
 * it. When the done icon is tapped with a non-empty name, it returns a one-entry DocPhotosModel
 * list under the "docsList" extra with RESULT_OK, then finishes.
 */
package com.briritia.garledex.mvp.main.add_car_evaluate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.briritia.garledex.R
import com.briritia.garledex.data.models.DocPhotosModel
import me.pelmetia.extension.hideSoftKeyboard
import org.jetbrains.anko.toast

class DocsPhotoActivity : AppCompatActivity() {
    /**
     * Assigned only in setImage, which must run before the done click can read it.
     */
    private lateinit var uri: Uri
    /**
     * Starts empty for each activity instance, so the returned list holds just the single document
     * added on done.
     */
    private var docsList: ArrayList<DocPhotosModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_docs_photo)
        // setImage runs before initViews, so uri is set before the done listener can use it.
        setImage()
        initViews()
        onBackClick()
    }

    private fun onBackClick() {
        // Closing this way never calls setResult, so the caller gets the default cancelled result
        // and no list.
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.img_done).setOnClickListener {
            // Only a completely empty field is rejected, so a name made only of spaces passes.
            if (findViewById<EditText>(R.id.et_description).text.isEmpty()) {
                toast("Добавьте название документа")
            } else {
                hideSoftKeyboard()
                val returnIntent = Intent()
                docsList.add(DocPhotosModel(-1, uri, findViewById<EditText>(R.id.et_description).text.toString()))
                // The caller has to read the result with this same key.
                returnIntent.putParcelableArrayListExtra("docsList", docsList)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    private fun setImage() {
        // Throws if the activity is started without a data URI.
        val data = intent.data!!
        uri = data
        findViewById<ImageView>(R.id.img_doc).setImageURI(data)
    }
}
