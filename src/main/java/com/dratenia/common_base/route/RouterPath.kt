/*
 * Route path constants, each built from a private group prefix plus a page name, so that pages of
 * one module share a first segment.
 */
package com.dratenia.common_base.route

object RouterPath {

    /**
     * ARouter treats the first path segment as the group, so each route here starts with one of
     * these prefixes.
     */
    private const val APP = "/app"
    /**
     * For example, this resolves to "/app/MainActivity".
     */
    const val APP_MAINACTIVITY = "$APP/MainActivity"
    /**
     * This one sits in the /app group even though its name carries the JFQ prefix used by the
     * /integral_wall group below.
     */
    const val APP_JFQWEBVIEWACTIVITY = "$APP/IntegralWallWebViewActivity"
    const val APP_LOGINACTIVITY = "$APP/LoginActivity"
    const val APP_LOGIN2ACTIVITY = "$APP/Login2Activity"
    const val APP_REGISTERACTIVITY = "$APP/RegisterActivity"
    const val APP_WEBVIEWACTIVITY = "$APP/WebViewActivity"
    const val APP_SPLASHACTIVITY = "$APP/SplashActivity"
    const val APP_WELCOMEACTIVITY = "$APP/WelcomeActivity"

    /**
     * The routes below resolve to paths such as "/integral_wall/WithDrawActivity".
     */
    private const val JFQ = "/integral_wall"
    const val JFQ_INTEGRALWALLFRAGMENT = "$JFQ/IntegralWallFragment"
    const val JFQ_BINDINGALIPAYACTIVITY = "$JFQ/BindingAliPayActivity"
    const val JFQ_WITHDRAWACTIVITY = "$JFQ/WithDrawActivity"
    const val JFQ_WITHDRAWRECORDACTIVITY = "$JFQ/WithDrawRecordActivity"

    /**
     * Fragments and activities for the /mine group.
     */
    private const val MINE = "/mine"
    const val MINE_MINEFRAGMENT = "$MINE/MineFragment"
    const val MINE_MINECHANGEPHONEACTIVITY = "$MINE/ChangePhoneActivity"
    const val MINE_MINEMODIFICATIONPASSWORDACTIVITY = "$MINE/ModificationPasswordActivity"
    const val MINE_MINESETTINGACTIVITY = "$MINE/MineSettingActivity"

    /**
     * Routes under /index, e.g. "/index/IndexDetailActivity".
     */
    private const val INDEX = "/index"
    const val INDEX_INDEXFRAGMENT = "$INDEX/IndexFragment"
    const val INDEX_INDEXDETAILACTIVITY = "$INDEX/IndexDetailActivity"
}
