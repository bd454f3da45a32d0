package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.Transform

/**
 * Orders transitions by version, the newest first.
 */
internal class TransformPriorityComparator : Comparator<Transform> {
    override fun compare(o1: Transform, o2: Transform): Int = o2.version.compareTo(o1.version)
}
