/*
 * Holds process-wide mutable user and review fields, empty until assigned.
 */
package com.dratenia.jianzhi.util

import com.dratenia.jianzhi.model.HiddenBean

object ConstantUtils {
    var userName = ""
    var userPhone = ""
    var hinddenBeans: List<HiddenBean> = ArrayList()
    var reviewStatus = ""

}
