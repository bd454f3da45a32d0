/*
 * Drops items whose id was already seen in an earlier call since the last reset(); ids within one
 * list are not compared with each other, so repeats inside a single list all pass.
 */
package com.briritia.garledex.mvp.main.search.logic.helper

abstract class DuplicateFilter<K, T> {
    private val idsSet = HashSet<T>()

    fun reset() {
        idsSet.clear()
    }

    fun removeDuplicates(list: List<K>) : List<K> {
        val result = mutableListOf<K>()
        list.forEach {
            if (!idsSet.contains(getId(it))) {
                result.add(it)
            }
        }

        // Ids are remembered only after filtering, so the next call treats every item of this list
        // as seen.
        idsSet.addAll(list.map { getId(it) })

        return result
    }

    abstract fun getId(item: K) : T
}
