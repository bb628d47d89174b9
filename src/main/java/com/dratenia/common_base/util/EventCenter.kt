/*
 * Pairs a mutable event code with an optional, read-only payload.
 */
package com.dratenia.common_base.util

class EventCenter<T> @JvmOverloads constructor(var eventCode: Int,data: T? = null) {

    val data = data
}
