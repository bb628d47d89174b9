/*
 * Carries a user id, phone number and token together as one read-only value.
 */
package com.dratenia.jianzhi.model

data class LoginBean(val userId:String,val phone:String,val token:String)
