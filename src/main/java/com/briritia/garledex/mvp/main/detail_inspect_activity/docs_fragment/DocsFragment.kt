/*
 * Runs the inspection's documents page as the View side of DocsFragmentContract. Before each
 * argument-free presenter call, the fragment stores that operation's Uri, name and ids in its own
 * fields, and the presenter reads them back through evaluateId, filesList, docId and linkId.
 * Results come back through showFileList, downloadFile and showError, and only showFileList and
 * showError hide the progress overlay. attachView has to run before the first presenter call, and
 * each field has to be set before the call that reads it. upload, onDocRemoveClick and
 * onDownloadFile keep that order.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.docs_fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.EvaluateFilesRes
import com.briritia.garledex.data.models.DocPhotosModel
import com.briritia.garledex.mvp.main.detail_inspect_activity.photos_fragment.PhotoInspectActivity
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity

import java.io.File

import kotlinx.android.synthetic.main.fragment_docs.view.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.jetbrains.anko.toast

/**
 * Documents page of the inspection: lists the evaluation's files, uploads a picked file (a picked
 * image is first named on PhotoInspectActivity), downloads a file on tap and opens it, and removes
 * a file.
 */
class DocsFragment : Fragment(R.layout.fragment_docs), DocsFragmentContract.View,
    DocsAdapter.OnRemoveDocClickListener {

    private val presenter = DocsFragmentPresenter()
    private val adapter = DocsAdapter()
    private var isEditDisabled = false
    /**
     * Set by upload just before presenter.sendDocs, which pulls them back through filesList; they
     * stay set after the call.
     */
    private var uploadUri: Uri? = null
    private var uploadName = ""
    /**
     * Name of the row being downloaded, kept for downloadFile, which uses only its last path part.
     */
    private var downloadName = ""

    /**
     * Read from a static field of InspectionActivity on every access rather than from the
     * arguments, so this fragment carries no evaluation id of its own.
     */
    override val evaluateId: Int
        get() = InspectionActivity.EVALUATE_ID
    /**
     * Both are -1 until a download or a removal sets them; the presenter reads docId for
     * downloadDoc and linkId for deleteDoc.
     */
    override var docId: Int = -1
    override var linkId: Int = -1

    companion object {
        /**
         * Request codes that let onActivityResult tell the file chooser's result from the naming
         * screen's result.
         */
        const val FILE_REQUEST = 20
        const val NAME_REQUEST = 21

        /**
         * The flag goes into the arguments Bundle, so it survives fragment recreation;
         * onViewCreated reads it back with requireArguments.
         */
        fun newInstance(isEditDisabled: Boolean): DocsFragment {
            val args = Bundle()
            args.putBoolean("isEditDisabled", isEditDisabled)
            val fragment = DocsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isEditDisabled = requireArguments().getBoolean("isEditDisabled")
        presenter.attachView(this)

        view.recyclerView.layoutManager = LinearLayoutManager(context)
        view.recyclerView.adapter = adapter
        view.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        adapter.setOnRemoveDocClickListener(this)

        // Only the add button is hidden here; removal is blocked separately in onDocRemoveClick
        // with a toast.
        if (isEditDisabled) view.btn_add_doc.gone()
        view.btn_add_doc.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // Any MIME type is offered; the picked content's own type decides later whether it
            // goes through the naming screen.
            intent.type = "*/*"
            startActivityForResult(Intent.createChooser(intent, "Выберите документ"), FILE_REQUEST)
        }
        view.backButton.setOnClickListener { requireActivity().onBackPressed() }

        // The overlay stays until showFileList or showError hides it.
        view.layout_progress.visible()
        presenter.getDocsList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result without an Intent ends here for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            FILE_REQUEST -> {
                val uri = data.data ?: return
                // An image gets its document name on the naming screen; any other file keeps its
                // own name.
                if (requireContext().contentResolver.getType(uri)?.startsWith("image/") == true) {
                    startActivityForResult(
                        Intent(requireContext(), PhotoInspectActivity::class.java).setData(uri),
                        NAME_REQUEST
                    )
                } else {
                    // The name Utils.getFileName gives for the Uri becomes the multipart file
                    // name.
                    upload(uri, Utils.getFileName(uri, requireActivity()))
                }
            }
            NAME_REQUEST -> {
                // Only the first entry of the returned docsList is used; an absent or empty list
                // uploads nothing.
                val doc = data.getParcelableArrayListExtra<DocPhotosModel>("docsList")?.firstOrNull() ?: return
                // Keeps the picked file's extension, or jpg when its name has no dot; e.g.
                // IMG_1.png described as Passport is uploaded as Passport.png.
                val extension = Utils.getFileName(doc.image, requireActivity()).substringAfterLast('.', "jpg")
                upload(doc.image, "${doc.description}.$extension")
            }
        }
    }

    /**
     * Every upload path ends here: the Uri and name must be stored before sendDocs, because the
     * presenter pulls them through filesList.
     */
    private fun upload(uri: Uri, name: String) {
        uploadUri = uri
        uploadName = name
        requireView().layout_progress.visible()
        presenter.sendDocs()
    }

    override val filesList: List<MultipartBody.Part>
        get() {
            // Before any upload has been started, the presenter gets an empty part list.
            val uri = uploadUri ?: return emptyList()
            // The whole file is read into memory; a null stream from openInputStream throws at the
            // !! here.
            val bytes = requireContext().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            val type = requireContext().contentResolver.getType(uri)
            // One part under the form field files; an unknown content type leaves the body without
            // a media type.
            return listOf(MultipartBody.Part.createFormData("files", uploadName, bytes.toRequestBody(type?.toMediaTypeOrNull())))
        }

    override fun showFileList(list: List<EvaluateFilesRes>) {
        view?.layout_progress?.gone()
        adapter.setData(ArrayList(list))
    }

    /**
     * When editing is off, only a toast is shown; otherwise the row leaves the adapter at once,
     * before the presenter's deleteDoc reads this linkId.
     */
    override fun onDocRemoveClick(position: Int, linkId: Int) {
        if (isEditDisabled) {
            activity?.toast(getString(R.string.disable_change_data))
            return
        }
        this.linkId = linkId
        adapter.removeDoc(position)
        presenter.deleteDoc()
    }

    /**
     * Stores the id for the presenter and the name for downloadFile, then starts the download.
     */
    override fun onDownloadFile(id: Int, fileName: String) {
        docId = id
        downloadName = fileName
        presenter.downloadDoc()
    }

    override fun cancelLoad() {
        presenter.cancelDownload()
    }

    /**
     * Saves the file under the app's Downloads folder and offers the apps that can open it.
     */
    override fun downloadFile(body: ResponseBody) {
        // The adapter is told the download is over before the file is written.
        adapter.fileDownloaded()
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // File(downloadName).name drops any directory part, so a listed name a/b/report.pdf is
        // saved as report.pdf directly in the app's Downloads folder.
        val file = File(dir, File(downloadName).name)
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        // The authority has to match a FileProvider the app declares, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(requireContext(), "com.garledex.new.fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(intent, file.name))
        } catch (e: ActivityNotFoundException) {
            activity?.toast("Нет приложения для открытия файла")
        }
    }

    override fun showError(message: String) {
        view?.layout_progress?.gone()
        // Calls fileDownloaded just as downloadFile does, so the adapter gets the same end signal
        // when a request fails.
        adapter.fileDownloaded()
        activity?.toast(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }
}
