/*
 * Starts the identifier SDK with this object as its listener. Each OnSupport callback then reports
 * to the optional updater once, with either the OAID or an error.
 */
package com.dratenia.jianzhi.util

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

/**
 * Asks the device-identifier SDK for the OAID and answers through the updater.
 */
class MiitHelper(private val updater: AppIdsUpdater?) : IIdentifierListener {

    fun getDeviceIds(context: Context?) {
        MdidSdkHelper.InitSdk(context, true, this)
    }

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        val oaid = supplier?.oaid
        // An unsupported device, a null supplier and an empty OAID all go to OnIdsError. With a
        // null updater, the result is dropped.
        if (isSupport && !oaid.isNullOrEmpty()) {
            updater?.OnIdsAvalid(oaid)
        } else {
            updater?.OnIdsError("OAID not supported")
        }
    }

    interface AppIdsUpdater {
        fun OnIdsAvalid(ids: String)

        fun OnIdsError(msg: String?)
    }
}
