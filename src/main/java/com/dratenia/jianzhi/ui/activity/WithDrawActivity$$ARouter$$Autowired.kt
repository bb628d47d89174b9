/*
 * When ARouter injects a WithDrawActivity, this fills its aliName2 and money2 from the intent that
 * started it. These are the keys MineFragment puts in its withdraw bundle.
 */
package com.dratenia.jianzhi.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WithDrawActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // inject must be given a WithDrawActivity; any other target throws ClassCastException.
    val substitute: WithDrawActivity = target as WithDrawActivity
    // Copies the "aliName2" and "money2" string extras; each stays null when absent.
    substitute.aliName2= substitute.getIntent().getStringExtra("aliName2")
    substitute.money2= substitute.getIntent().getStringExtra("money2")

  }
}
