/*
 * Returns how far the midpoint, offset plus half of length, lies past owner.snap of that midpoint.
 */
package xyz.dramenia.ui

class ThumbPositionFunction(val owner: PageSource) : () -> Int {
    override fun invoke() = ((owner.offset.value as Int) + (owner.length() / 2)) - owner.snap(((owner.offset.value as Int) + (owner.length() / 2)))
}
