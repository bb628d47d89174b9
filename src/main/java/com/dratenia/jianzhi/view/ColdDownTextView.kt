package com.dratenia.jianzhi.view

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The "get code" button: start() disables it and shows the seconds left for a minute, then
 * restores its text, colour and state. startWhite() does the same in white text.
 */
class ColdDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var timer: CountDownTimer? = null

    fun start() = countDown(currentTextColor)

    fun startWhite() = countDown(Color.WHITE)

    private fun countDown(color: Int) {
        timer?.cancel()
        val label = text
        val colors = textColors
        isEnabled = false
        setTextColor(color)
        timer = object : CountDownTimer(SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                text = label
                setTextColor(colors)
                isEnabled = true
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SECONDS = 60
    }
}
