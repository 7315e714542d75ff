/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.example.athlo.ui.screens

object SettingsItemNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
