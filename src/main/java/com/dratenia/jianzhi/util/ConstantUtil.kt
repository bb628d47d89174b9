package com.dratenia.jianzhi.util

object ConstantUtil {
    /**
     * "4" once the user has left the offer wall, so MainActivity shows the Mine tab instead of
     * opening the wall again.
     */
    var integralWallBack = ""
}
