/*
 * Builds a new RequestRepository on every invoke, suited to lazy delegation.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.jianzhi.repository.RequestRepository

/**
 * 存储库lazy委托 初始化器
 */
object RepositoryInitializer: () -> RequestRepository {
    override fun invoke(): RequestRepository = RequestRepository()
}
