/*
 * Immutable data holder wrapping a single phone string, with generated equality.
 */
package com.dratenia.jianzhi.model

data class ChangedPhoneBean(
    val phone: String
)
