/*
 * Immutable holder pairing a list of HiddenBean entries with an isReview string.
 */
package com.dratenia.jianzhi.model

data class HiddenListBean(val list: List<HiddenBean>, val isReview: String)
