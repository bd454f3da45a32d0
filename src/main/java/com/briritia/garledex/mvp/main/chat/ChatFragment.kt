/*
 * Shows the messages stored by the account repository and, from onResume to onPause, polls every
 * 10 seconds through loadMessages on a main-looper handler. Each finished load shows the online
 * count and rereads the repository's local messages into the list. sendMessage clears the input
 * and starts a load when the server confirms. The repository calls run in GlobalScope, and their
 * results are dropped once the fragment's view is gone.
 */
package com.briritia.garledex.mvp.main.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.account.models.Message
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.pelmetia.extension.launchUI

/**
 * Support chat: shows the messages kept by the account repository, asks the server for newer ones
 * while on screen, and sends what the user types.
 */
class ChatFragment : Fragment(R.layout.fragment_chat) {

    /**
     * Taken from the app's Dagger component when the fragment is created.
     */
    private val repository: IAccountRepository = DaggerUtils.appComponent.accountRepository()
    private val adapter = MessagesAdapter()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posts itself again after each run, so the single post in onResume starts a chain that only
     * removeCallbacks in onPause ends.
     */
    private val poll = object : Runnable {
        override fun run() {
            loadMessages()
            handler.postDelayed(this, POLL_INTERVAL)
        }
    }
    /**
     * Prevents overlapping loads: a poll tick or a send that arrives while a load is running is
     * dropped.
     */
    private var loading = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_messages)
        // Stacking from the end keeps the newest messages at the bottom.
        recyclerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        adapter.setItems(repository.getLocalMessages())
        view.findViewById<View>(R.id.btn_send).setOnClickListener {
            val input = view.findViewById<EditText>(R.id.et_message)
            val text = input.text.toString().trim()
            // The text is trimmed, and blank input is not sent.
            if (text.isNotEmpty()) sendMessage(text, input)
        }
    }

    override fun onResume() {
        super.onResume()
        // The first load runs at once rather than after the interval.
        handler.post(poll)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(poll)
    }

    private fun loadMessages() {
        if (loading) return
        loading = true
        // The id of the newest locally stored message, or null when there is none, is passed to
        // getMessages.
        val lastId = repository.getLocalMessages().lastOrNull()?.id
        launchUI {
            // An exception from the repository becomes a Failure and reaches showError instead of
            // ending the coroutine.
            val result = GlobalScope.async { Result.of<Int, Exception> { repository.getMessages(lastId).online } }.await()
            // Reset before the view check, so a load that finishes after the view is gone does not
            // block later loads.
            loading = false
            val view = view ?: return@launchUI
            result.fold({ online ->
                view.findViewById<TextView>(R.id.tv_online).text = getString(R.string.chat_online, online)
                adapter.setItems(repository.getLocalMessages())
                // Jumps to the newest message after the list is refreshed.
                view.findViewById<RecyclerView>(R.id.rv_messages).scrollToPosition(adapter.itemCount - 1)
            }, { showError(it) })
        }
    }

    private fun sendMessage(text: String, input: EditText) {
        launchUI {
            // When the server answers with success false, the generic send error is shown instead
            // of an exception message.
            val result = GlobalScope.async { Result.of<Boolean, Exception> { repository.sendMessage(text).success } }.await()
            if (view == null) return@launchUI
            result.fold({ sent ->
                if (sent) {
                    // The input is cleared only after the server confirms, so a failed send keeps
                    // the text for another try.
                    input.text.clear()
                    // Loads at once, so the sent message appears without waiting for the next
                    // poll; if a load is already running, this one is dropped and a later poll
                    // picks the message up.
                    loadMessages()
                } else showError(null)
            }, { showError(it) })
        }
    }

    /**
     * A null exception means the server declined the message; without an attached context nothing
     * is shown.
     */
    private fun showError(e: Exception?) {
        val context = context ?: return
        Toast.makeText(context, if (e != null) Utils.showFailureMessage(e) else getString(R.string.chat_send_error), Toast.LENGTH_SHORT).show()
    }

    private class MessagesAdapter : RecyclerView.Adapter<MessagesAdapter.Holder>() {

        private val items = ArrayList<Message>()

        fun setItems(messages: List<Message>) {
            items.clear()
            items.addAll(messages)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = items[position]
            // The user's own messages stand on the right, the support's on the left.
            (holder.itemView as LinearLayout).gravity = if (message.isCurrent) Gravity.END else Gravity.START
            holder.name.text = message.name
            holder.message.text = message.message
            holder.date.text = message.date
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tv_name)
            val message: TextView = view.findViewById(R.id.tv_message)
            val date: TextView = view.findViewById(R.id.tv_date)
        }
    }

    companion object {
        /**
         * In milliseconds: a poll every 10 seconds.
         */
        private const val POLL_INTERVAL = 10_000L
    }
}
