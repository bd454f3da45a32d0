/*
 * Shows each answer as a CheckBox row and reports every click to a listener. Highlighting comes
 * from the background and text color, not from the CheckBox's checked state. onBindViewHolder
 * draws rows only from checkedPosition, which tracks the single selected row in single-choice
 * mode. In multiple-choice mode a click styles just the clicked view and leaves checkedPosition
 * untouched, so that highlight lives only on the view itself.
 */
package com.briritia.garledex.mvp.main.question_activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.QuestionModel

class QuestionsAdapter : RecyclerView.Adapter<QuestionsAdapter.ViewHolder>() {

    /**
     * Must be set with setOnClickListener before any row is clicked, or the lateinit access
     * throws.
     */
    private lateinit var listener: OnAnswerClickListener
    private var multipleChoice = false
    private var answersList = ArrayList<QuestionModel.AnswersList>()

    // Variable for only single selection
    var checkedPosition = -1

    fun setOnClickListener(listener: OnAnswerClickListener) {
        this.listener = listener

    }

    /**
     * Keeps the given list itself, without copying it, and does not reset checkedPosition. The
     * activity sets that to -1 before passing a new question.
     */
    fun setData(answersList: ArrayList<QuestionModel.AnswersList>, multipleChoice: Boolean) {
        this.answersList = answersList
        this.multipleChoice = multipleChoice

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
        )
    }

    override fun getItemCount(): Int = answersList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = answersList[position]
        holder.chbAnswer.text = item.answerText

        // -1 means no row is selected, so every row is drawn with the unchecked style.
        if (checkedPosition == -1) {
            holder.chbAnswer.setBackgroundResource(R.drawable.background_user_role_unchecked)
            holder.chbAnswer.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.black
                )
            )
        } else {
            // Compares against the holder's current adapter position, so only the selected row
            // gets the checked background and white text.
            if (checkedPosition == holder.adapterPosition) {
                holder.chbAnswer.setBackgroundResource(R.drawable.background_user_role_checked)
                holder.chbAnswer.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.white
                    )
                )
            } else {
                holder.chbAnswer.setBackgroundResource(R.drawable.background_user_role_unchecked)
                holder.chbAnswer.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.black
                    )
                )
            }
        }

        holder.chbAnswer.setOnClickListener {
            if (!multipleChoice) {
                holder.chbAnswer.setBackgroundResource(R.drawable.background_user_role_checked)
                holder.chbAnswer.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.white
                    )
                )
                // With checkedPosition 1 and a click on row 3, row 1 is rebound unchecked and
                // checkedPosition becomes 3. Clicking row 3 again skips the refresh.
                if (checkedPosition != holder.adapterPosition) {
                    notifyItemChanged(checkedPosition)
                    checkedPosition = holder.adapterPosition
                }
            } else {
                // In multiple mode, the clicked view is styled as checked but checkedPosition is
                // not changed.
                holder.chbAnswer.setBackgroundResource(R.drawable.background_user_role_checked)
                holder.chbAnswer.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.white
                    )
                )
            }
            // Fires on every click, including repeat clicks on the same row.
            listener.onAnswerClick(item)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var chbAnswer: CheckBox = itemView.findViewById(R.id.chb_answer)
    }

    interface OnAnswerClickListener {
        fun onAnswerClick(answerItem: QuestionModel.AnswersList)
    }
}
