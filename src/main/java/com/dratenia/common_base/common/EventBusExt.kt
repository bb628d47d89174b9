/*
 * Wraps an event code, optionally with a string or any payload, in an EventCenter and posts it to
 * the default EventBus.
 */
package com.dratenia.common_base.common

import com.dratenia.common_base.util.EventCenter

import org.greenrobot.eventbus.EventBus

fun eventPost(code: Int) {
    EventBus.getDefault().post(EventCenter<String>(code))
}

fun eventPostData(code: Int, str: String) {
    EventBus.getDefault().post(EventCenter(code, str))
}

fun eventPostAny(code: Int, any: Any) {
    EventBus.getDefault().post(EventCenter(code, any))
}
