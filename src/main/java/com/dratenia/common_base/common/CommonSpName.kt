/*
 * Keys under which the token, user phone and user name are stored.
 */
package com.dratenia.common_base.common

//存储到sp的key
object CommonSpName {

    const val TOKEN: String = "token"

    const val USER_PHONE: String = "user_phone"

    const val USER_NAME: String = "user_name"
}
