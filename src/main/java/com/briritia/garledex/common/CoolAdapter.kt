/*
 * Backs a RecyclerView whose rows can be of mixed model types. For each model class, subclasses
 * register a layout id and a factory for its view holder. getItemViewType finds the registration
 * for an item and uses its layout id as the view type, and onCreateViewHolder maps that id back to
 * the factory. Items with no registration use item_no_layout and an empty holder. The adapter owns
 * the data list, which changes only through the insert, add and remove methods, and each of these
 * sends the matching change notice.
 */
package com.briritia.garledex.common

import android.util.Log
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R

import java.util.Hashtable

import me.pelmetia.moxy.list.AbstractViewHolder

abstract class CoolAdapter : RecyclerView.Adapter<AbstractViewHolder<*>>() {

    protected val data = ArrayList<Any>()
    /**
     * Registering the same class again replaces its entry.
     */
    private val mCellInfoMap = Hashtable<Class<*>, CellInfo>() // model class -> <bindInterface, layoutId>

    class CellInfo(val bindInterface: BindInterface, val layoutId: Int)

    class DefViewHodler(parent: ViewGroup) : AbstractViewHolder<Any>(parent, R.layout.item_no_layout) {
        override fun onBindViewHolder(item: Any) {

        }
    }

    interface BindInterface {
        fun createViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<*>
    }

    protected fun registerCell(objectClass: Class<*>, layoutId: Int, bindInterface: BindInterface) {
        val cellInfo = CellInfo(bindInterface, layoutId)
        mCellInfoMap[objectClass] = cellInfo
    }

    protected fun registerCell(
        objectClass: Class<*>,
        layoutId: Int,
        builder: (ViewGroup, Int) -> AbstractViewHolder<*>
    ) {
        val cellInfo = CellInfo(object : BindInterface {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<*> {
                return builder(parent, viewType)
            }

        }, layoutId)
        mCellInfoMap[objectClass] = cellInfo
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<*> {
        // The lookup is by layout id, so if two classes share a layout, the matching entry the map
        // iterates last wins.
        val item =
            mCellInfoMap.entries.findLast { it.value.layoutId == viewType }
        if (item != null) {
            return item.value.bindInterface.createViewHolder(parent, viewType)
        }
        return DefViewHodler(parent)
    }

    override fun onBindViewHolder(holder: AbstractViewHolder<*>, position: Int) {
        val data = getItemAt(position)

        try {
            (holder as AbstractViewHolder<Any>).onBindViewHolder(data)
        } catch (ignore: Exception) {

        }
    }

    protected fun getItemAt(position: Int): Any {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        val item =
            data[position]
        val cellInfo = getCellInfo(item)
        return cellInfo?.layoutId ?: R.layout.item_no_layout
    }


    open fun insertData(list: List<Any>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    open fun addDataToBegin(data: List<Any>) {
        Log.d("ScrollTag", "addDataToBegin")
        this.data.addAll(0, data)
        notifyItemRangeInserted(0, data.size)
    }

    open fun addDataToEnd(items: List<Any>) {
        Log.d("ScrollTag", "addDataToEnd")
        val positionStart = data.size
        data.addAll(items)
        notifyItemRangeInserted(positionStart, items.size)
    }

    protected fun getCellInfo(someModel: Any): CellInfo? {
        // Matches by isInstance, so a subclass uses its parent's registration. When several
        // entries match, the map's iteration order decides which one is used.
        val item =
            mCellInfoMap.entries.find { it.key.isInstance(someModel) }
        if (item != null) {
            return item.value
        }
        return null
    }

    fun removeItem(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
        // Also marks the rows from the removed position onward as changed, so they are bound
        // again.
        notifyItemRangeChanged(position, data.size)
    }

    open fun removeItem(o: Any) {
        // Removes only the first item equal to o; if o is not in the list, nothing happens.
        val index = data.indexOf(o)
        if (index < 0) return
        data.removeAt(index)
        notifyItemRemoved(index)
    }
}
