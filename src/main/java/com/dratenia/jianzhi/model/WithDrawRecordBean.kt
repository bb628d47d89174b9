/*
 * Holds one withdrawal record, where status is an Int and every other field a String.
 */
package com.dratenia.jianzhi.model

data class WithDrawRecordBean(val userId:String,val money:String,val payment:String,val status:Int,  val create_at:String)
