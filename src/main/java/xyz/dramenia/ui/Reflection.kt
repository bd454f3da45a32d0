/*
 * Loads GradientDrawable's nested GradientState class by name, and opens any declared field of a
 * class for reflective reads and writes.
 */
package xyz.dramenia.ui

/**
 * Access to GradientDrawable's hidden state fields.
 */
internal object Reflection {
    val drawableClass: Class<*> = Class.forName("android.graphics.drawable.GradientDrawable\$GradientState")

    fun Class<*>.findField(name: String): java.lang.reflect.Field =
        getDeclaredField(name).apply { isAccessible = true }
}
