/*
 * Pairs a money string with a mutable selection flag that starts false.
 */
package com.dratenia.jianzhi.model

data class MoneyBean(val money:String,var isSelectors:Boolean=false)
