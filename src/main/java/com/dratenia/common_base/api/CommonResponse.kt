package com.dratenia.common_base.api

/*{"status":401,"msg":"请先登录","data":[]}*/
data class CommonResponse<T>(val status: Int, val msg: String, val data: T? )
