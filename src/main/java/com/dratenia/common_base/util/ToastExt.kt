/*
 * Toast helpers on Context and on any object. Every variant ends in the String Context.toast,
 * which shows the text through the application context. Resource ids are first turned into text
 * with getString, and the long variants only set Toast.LENGTH_LONG. The Any versions ignore their
 * receiver and forward to the given context, so any class can show a toast once it has a Context.
 */
package com.dratenia.common_base.util

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

/**
 * Context Toast显示封装方法
 */
fun Context.toast(content: String, duration: Int = Toast.LENGTH_SHORT) = applicationContext.run{
    Toast.makeText(this, content,duration).show()
}

fun Context.toast(@StringRes id: Int, duration: Int = Toast.LENGTH_SHORT) =
    toast(getString(id), duration)

fun Context.longToast(content: String) =
    toast(content,Toast.LENGTH_LONG)

fun Context.longToast(@StringRes id: Int) =
    toast(id, Toast.LENGTH_LONG)

fun Any.toast(
    context: Context,
    content: String,
    duration: Int = Toast.LENGTH_SHORT
) = context.toast(content, duration)

fun Any.toast(
    context: Context,
    @StringRes id: Int,
    duration: Int = Toast.LENGTH_SHORT
) = context.toast(id, duration)

fun Any.longToast(
    context: Context,
    content: String, ) = context.longToast(content)

fun Any.longToast(
    context: Context,
    @StringRes id: Int
) = context.longToast(id)
