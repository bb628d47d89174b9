package com.dratenia.common_base.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Base of the view models. Requests run in viewModelScope, on the main thread; a request that
 * throws (server down, no network, bad JSON) is published in mException instead of crashing the
 * app, and the screen's base observes it.
 */
open class BaseViewModel : ViewModel() {

    val mException = MutableLiveData<Throwable>()

    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            mException.value = e
        }
    }
}
