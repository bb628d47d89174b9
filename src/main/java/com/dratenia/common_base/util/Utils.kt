/*
 * Stateless helpers that read the app's own version, check for and launch another installed
 * package, hash text to hex MD5, sign requests, sort string maps by key, and show or hide the soft
 * keyboard. getSign reads an OkHttp request body as JSON and joins its fields into key=value&
 * pairs. It then passes them to md5 and upper-cases the hash. Most helpers print and swallow their
 * exceptions and return a default, but getSign rethrows.
 */
package com.dratenia.common_base.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import okhttp3.Request

import okio.Buffer

import org.json.JSONObject

object Utils {
    /**
     * 获取版本name
     * @return 当前应用的版本号
     */
    fun getVersion(context: Context): String {
        // An empty string is returned if the lookup throws. The same happens when versionName is
        // null, because assigning that platform value to a String throws inside the try.
        var version = ""
        try {
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            version = info.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return version
    }

    /**
     * 获取版本code
     * @return Int
     */
    fun getVersionNum(context: Context): Int {
        var version = 0
        try {
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            // versionCode is the Int code. Newer APIs deprecate it in favour of longVersionCode.
            version = info.versionCode
        } catch (e: Exception) {
            e.printStackTrace()

        }

        return version
    }

    /**
     * 判断应用是否已安装
     * @param context
     * @param packagename
     * 应用包名
     * @return 是否已安装
     */
    fun isAppInstalled(context: Context, packagename: String?): Boolean {
        var packageInfo: PackageInfo?
        try {
            // A package the manager returns counts as installed. Only NameNotFoundException gives
            // false.
            packageInfo = context.packageManager.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES)
        } catch (e: PackageManager.NameNotFoundException) {
            packageInfo = null
            e.printStackTrace()
        }

        return packageInfo != null
    }

    /**
     * 打开对应的app
     * @param context 上下文
     * @param packageName 应用包名
     */
    fun launchApp(context: Context, packageName: String) {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // A missing package ends here without launching anything.
        if (packageInfo == null) {
            return
        }
        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(packageInfo.packageName)
        val apps = context.packageManager.queryIntentActivities(resolveIntent, 0)
        // Only the first launcher activity found is started. A package with no launcher activity
        // starts nothing.
        val ri = apps.firstOrNull()
        if (ri != null) {
            val a_pkgName = ri.activityInfo.packageName
            val a_className = ri.activityInfo.name
            val intent = Intent(Intent.ACTION_MAIN)
            // NEW_TASK lets the start succeed from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            val clsName = ComponentName(a_pkgName, a_className)
            intent.component = clsName
            context.startActivity(intent)
        }
    }

    /**
     * md5加密
     * @param str
     * @return
     */
    fun md5(str: String): String {
        val sb = StringBuffer()
        try {
            val md5 = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes the text as UTF-8.
            md5.update(str.toByteArray())
            val array = md5.digest()

            for (i in array.indices) {
                // Digest bytes are signed, so -1 becomes 255 ("ff"). Values below 16, such as 10,
                // get a leading zero ("0a"), so every byte yields two hex digits and the hash has
                // 32 characters.
                var token = array[i].toInt()
                if (token < 0) {
                    token += 256
                }
                if (token < 16) {
                    sb.append("0")
                }

                sb.append(Integer.toHexString(token))
            }
        } catch (e: NoSuchAlgorithmException) {
            // If MD5 were unavailable, the empty builder would be returned.
            e.printStackTrace()
        }

        return sb.toString()
    }

    /**
     * 获取签名
     * @param request
     * @return
     */
    @Throws(Throwable::class)
    fun getSign(request: Request): String {
        try {
            val reqBody = request.body
            val buffer = Buffer()
            val sb = StringBuffer()

            // A request with no body leaves the buffer empty, so the upper-cased MD5 of an empty
            // string is returned.
            reqBody?.writeTo(buffer)

            val jsonStr = buffer.readUtf8()

            if (jsonStr.isNotEmpty()) {
                // A body that is not a JSON object makes JSONObject throw, and the exception is
                // printed and rethrown.
                val jsonObject = JSONObject(jsonStr)
                // Keys are used in the order JSONObject's iterator gives them, with no sorting
                // here.
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val st = keys.next()
                    // Fields whose string form is empty or exactly "0" are skipped. For example,
                    // {"a":"x","b":0,"c":""} becomes "a=x&", and the trailing & is kept.
                    if (jsonObject.optString(st).isNotEmpty() && jsonObject.optString(st) != "0") {
                        sb.append(st)
                        sb.append("=")
                        sb.append(jsonObject.optString(st))
                        sb.append("&")
                    }
                }
            }

            val signString = sb.toString()
            return md5(signString).toUpperCase(Locale.ROOT)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }


    /**
     * 把map以sort（key）的方式排序
     * @param map
     * @return
     */
    fun map2Sort(map: MutableMap<String, String>): MutableMap<String, String> {
        var sortedParams = map

        // Maps with zero or one entry come back as the same instance. Larger maps are copied into
        // a new map in key order, so {b=2, a=1} becomes {a=1, b=2}.
        if (map.size > 1) {
            sortedParams = map.entries.sortedBy { it.key }.associateBy({ it.key }, { it.value }).toMutableMap()
        }


        return sortedParams
    }

    /**
     * 显示键盘 - 横竖屏用
     * @param mEditText
     * @param mContext
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    /**
     * 隐藏键盘 - 横竖屏用
     * @param mEditText
     * @param mContext
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The field's window token is used, so the field has to be attached to a window.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }
}
