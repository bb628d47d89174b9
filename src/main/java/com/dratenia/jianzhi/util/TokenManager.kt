/*
 * Keeps the cached OAID and a device ID in the private "DATA" SharedPreferences, through static
 * methods bound to an Application stored by init. init must run first, which
 * LibApplication.onCreate does, or the lateinit context throws.
 */
package com.dratenia.jianzhi.util

import android.app.Application
import android.content.Context

class TokenManager {

    companion object{
        lateinit var context : Application

        var channel = ""

        fun init(context: LibApplication) {
            this.context = context
        }

        fun saveAndroid10Oaid(oaid:String){
            // commit writes synchronously on the calling thread.
            context.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putString("Oaid", oaid).commit()
        }

        fun oaid():String?{
            return context.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("Oaid", "")
        }

        fun saveDevice(deviceId:String){
            val  sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            sharedPreferences.edit().putString("deviceId",deviceId).commit()
        }
        fun getDeviceId():String?{
            return context.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("deviceId","")
        }
    }
}
