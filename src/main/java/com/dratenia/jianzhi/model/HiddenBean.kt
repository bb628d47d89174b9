/*
 * Immutable data holder carrying one string id, which alone decides equality.
 */
package com.dratenia.jianzhi.model

data class HiddenBean(val id: String)
