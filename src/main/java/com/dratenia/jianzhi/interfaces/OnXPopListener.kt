/*
 * Single-method callback; onSetClick takes an optional untyped argument defaulting to null.
 */
package com.dratenia.jianzhi.interfaces

interface OnXPopListener {

    fun onSetClick(data: Any? = null)
}
