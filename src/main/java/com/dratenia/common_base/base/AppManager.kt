/*
 * Keeps a process-wide stack of live activities so code outside any activity can find or finish
 * them. Entries arrive through addActivity, which BaseLifecycleCallback calls when an activity is
 * created, and leave through removeActivity when it is destroyed. The finish methods also remove
 * entries themselves before finishing them. Only exitApp locks the stack.
 */
package com.dratenia.common_base.base

import android.app.Activity
import android.os.Process
import java.util.Stack

object AppManager {

    private val activityStack = Stack<Activity>()

    fun currentActivity(): Activity {
        // Throws NoSuchElementException when the stack is empty, for example before any activity
        // has been created.
        return activityStack.lastElement()
    }

    /**
     * 添加Activity
     */
    fun addActivity(activity: Activity?) {
        if (activity != null) {
            // Duplicates are ignored, so an activity appears at most once and one removeActivity
            // call fully removes it.
            if (!activityStack.contains(activity)) {
                activityStack.add(activity)
            }
        }
    }

    /**
     * 判断Activity 是否存在栈中
     */
    fun isActivityExist(clz: Class<*>): Boolean {
        for (aty in activityStack) {
            // Compares the exact runtime class, so a subclass instance does not match its parent
            // class.
            if (aty.javaClass == clz) {
                return true
            }
        }
        return false
    }

    fun getActivity(clz: Class<*>): Activity? {
        for (aty in activityStack) {
            // Iteration runs from the bottom of the stack, so the oldest matching instance is
            // returned.
            if (aty.javaClass == clz) {
                return aty
            }
        }
        return null
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 结束指定的Activity
     */
    private fun finishActivity(activity: Activity?) {
        // Removing before finish() makes the later removeActivity from onActivityDestroyed a
        // harmless no-op.
        if (activity != null && !activity.isFinishing) {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity)
                activity.finish()
            }
        }
    }

    fun finishActivity(cls: Class<*>) {
        for (aty in activityStack) {
            if (aty.javaClass == cls) {
                finishActivity(aty)
                // Stopping right after finishActivity changed the stack avoids a
                // ConcurrentModificationException on the next step; only the oldest instance of
                // cls is finished.
                break
            }
        }
    }

    /**
     * 退出除了otherActivity以外全部的Activity
     */
    fun finishOthersActivity(otherActivity: Activity) {
        val iterator = activityStack.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next === otherActivity) {
                continue
            }
            // Removing through the iterator rather than the stack keeps the iteration valid.
            iterator.remove()
            next.finish()
        }
    }

    fun finishAllActivity() {
        val iterator = activityStack.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            iterator.remove()
            activity.finish()
        }
        activityStack.clear()
    }

    fun exitApp() {
        // Finishing here does not remove entries; the clear() below does, before the process is
        // killed.
        synchronized(activityStack) {
            for (activity in activityStack) {
                if (activity != null && !activity.isFinishing) {
                    activity.finish()
                }
            }
        }
        activityStack.clear()
        //杀掉进程
        Process.killProcess(Process.myPid())
        // Runs only if control returns from killProcess.
        System.exit(0)

    }
}
