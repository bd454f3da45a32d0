/*
 * Shows a list of strings with one text row each. When numbered is set, a row reads "firstNumber +
 * position. text", so firstNumber 3 gives "3. a", "4. b"; otherwise each row starts with a bullet.
 */
package com.briritia.garledex.mvp.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R

/**
 * A list of fixed text rows; numbered rows count from firstNumber, the others get a bullet.
 */
class InfoAdapter(private val firstNumber: Int = 1, private val numbered: Boolean = false) :
    RecyclerView.Adapter<InfoAdapter.ViewHolder>() {

    private val items = ArrayList<String>()

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter, and then
     * redraws every row.
     */
    fun setItems(list: MutableList<String>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_info, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = if (numbered) "${firstNumber + position}. ${items[position]}" else "• ${items[position]}"
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_info)
    }
}
