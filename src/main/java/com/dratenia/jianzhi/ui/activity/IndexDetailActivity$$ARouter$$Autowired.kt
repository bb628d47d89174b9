package com.dratenia.jianzhi.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `IndexDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: IndexDetailActivity = target as IndexDetailActivity
    // Copies the "id" string extra into id; it stays null when the extra is absent or is not a
    // String.
    substitute.id= substitute.getIntent().getStringExtra("id")

  }
}
