package xyz.dramenia.ui

/**
 * Properties the host sets; they go into the answers and the transform URLs.
 */
class MapHolder {
    /**
     * A linked map keeps entries in the order their keys were first put.
     */
    val map: MutableMap<String, String> = linkedMapOf()
}
