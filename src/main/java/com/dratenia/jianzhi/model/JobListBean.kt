/*
 * Holds one job listing as six read-only strings, compared by value as a data class.
 */
package com.dratenia.jianzhi.model

data class JobListBean(val id:String,
                       val title:String,
                       val repay:String,
                       val place:String,
                       val settletype:String,
                       val popular:String)
