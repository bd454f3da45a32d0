/*
 * Shows the image whose URI arrives as the launching intent's data and asks for a document
 * description. Confirming with a non-empty description returns RESULT_OK with a list holding one
 * DocPhotosModel (id -1, the URI, the typed text) under the extra "docsList", then closes.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.photos_fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briritia.garledex.R
import com.briritia.garledex.data.models.DocPhotosModel
import kotlinx.android.synthetic.main.activity_photo_inspect.*
import me.pelmetia.extension.hideSoftKeyboard
import org.jetbrains.anko.toast

class PhotoInspectActivity : AppCompatActivity() {

    private lateinit var uri: Uri
    private var docsList: ArrayList<DocPhotosModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_inspect)
        // setContentView must come first so the synthetic view references resolve, and setImage
        // fills the lateinit uri that the done click later reads.
        setImage()
        initViews()
        onBackClick()
    }

    private fun onBackClick() {
        backButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initViews() {
        img_done.setOnClickListener {
            // An empty description shows a toast and keeps the screen open.
            if (et_description.text.isEmpty()) {
                toast("Добавьте название документа")
            } else {
                this.hideSoftKeyboard()
                val intent = Intent()
                docsList.add(DocPhotosModel(-1, uri, et_description.text.toString()))
                intent.putParcelableArrayListExtra("docsList", docsList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun setImage() {
        // Throws if the activity was started without a data URI.
        uri = intent.data!!
        img_doc.setImageURI(uri)
    }
}
