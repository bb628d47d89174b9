package com.dratenia.common_base.common

//EventBus 标记
object CommonEBusTag {

    const val EXITLOGIN = 0x0001 //退出登陆

    const val ISLOGIN = 0x0002  //是否登录
}
