/*
 * Shared helpers: API-level checks against Build.VERSION.SDK_INT, dp/px/sp conversions through
 * display density, a null-branching helper, and utilities for accessibility settings, view
 * margins, file names, the clipboard and saving images through XPopup. The conversion and margin
 * helpers read the caller's resources, so their results follow the device's current display
 * metrics.
 */
package com.dratenia.jianzhi.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.lxj.xpopup.util.XPopupUtils

fun fromM() = fromSpecificVersion(Build.VERSION_CODES.M)

fun beforeM() = beforeSpecificVersion(Build.VERSION_CODES.M)

fun fromN() = fromSpecificVersion(Build.VERSION_CODES.N)

fun beforeN() = beforeSpecificVersion(Build.VERSION_CODES.N)

fun fromO() = fromSpecificVersion(Build.VERSION_CODES.O)

fun beforeO() = beforeSpecificVersion(Build.VERSION_CODES.O)

fun fromP() = fromSpecificVersion(Build.VERSION_CODES.P)

fun beforeP() = beforeSpecificVersion(Build.VERSION_CODES.P)


/**
 * True on the given level and every later one; beforeSpecificVersion is its exact complement.
 */
fun fromSpecificVersion(version : Int) = Build.VERSION.SDK_INT >= version

fun beforeSpecificVersion(version : Int) = Build.VERSION.SDK_INT < version

/**
 * Evaluates only one lambda: f when the receiver is non-null, t otherwise.
 */
fun <T> Any?.notNull(f : () -> T, t : () -> T) : T = if(this != null) f() else t()

/**
 * Adding 0.5 before toInt rounds positive values to the nearest pixel, e.g. 10dp at density 2.75
 * gives 27.5 + 0.5 = 28px.
 */
fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun Context.px2dp(px: Float): Int = (px / resources.displayMetrics.density + 0.5f).toInt()

fun Context.sp2px(sp : Float) : Float = sp * resources.displayMetrics.scaledDensity + 0.5f

fun View.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun View.px2dp(px: Float): Int = (px / resources.displayMetrics.density + 0.5f).toInt()

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

fun Context.checkAccessbilityServiceEnabled(serviceName : String): Boolean {
    val enabledServices =
        Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
    // The setting is a colon-separated list of component names, or null, which yields false; the
    // loop stops at the first case-insensitive match.
    return enabledServices.notNull({
            val stringSplitter = TextUtils.SimpleStringSplitter(':')
            stringSplitter.setString(enabledServices)
            var result = false
            var have = true
            while(have && stringSplitter.hasNext()) {
                if (stringSplitter.next().equals(serviceName, ignoreCase = true)) {
                    result = true
                    have = false
                }
            }
            result
        },{false})
}

/**
 * Margins are given in dp and converted here; views whose layout params carry no margins are left
 * untouched.
 */
fun Context.margin(v : View, l: Int, t: Int, r: Int, b: Int) {
    if (v.layoutParams is ViewGroup.MarginLayoutParams) {
        val p = v.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(dp2px(l.toFloat()), dp2px(t.toFloat()), dp2px(r.toFloat()), dp2px(b.toFloat()))
        v.requestLayout()
    }
}

/**
 * Backslashes become slashes and trailing empty segments are dropped, so a\b/c.jpg yields c.jpg,
 * while a single segment such as c.jpg or dir/ yields an empty string; null input returns null.
 */
fun getPicNamePath(picturePath: String?): String? {
    picturePath?.replace("\\", "/")?.split("/")?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.also {
        return if (it.size > 1) {
            it[it.size - 1]
        } else {
            ""
        }
    }
    return null
}

fun Context.copyText(content : String) {
    val cmb: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cmb.setPrimaryClip(ClipData.newPlainText(null, content))
    if (cmb.hasPrimaryClip()) {
        cmb.primaryClip!!.getItemAt(0).text
    }
}


fun Context.saveUrlPhoto(imageLoader: XPopupImageLoader, url : String) {
    XPopupUtils.saveBmpToAlbum(this, imageLoader, url)
}
