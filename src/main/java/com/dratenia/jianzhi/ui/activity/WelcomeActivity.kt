/*
 * Launch screen that asks for storage and phone-state permissions and moves on to the main screen
 * once they are granted. initView starts the request through EasyPermissions, and the system
 * result is forwarded through onRequestPermissionsResult into onPermissionsGranted or
 * onPermissionsDenied. A permanent denial opens a dialog that can send the user to this app's
 * settings page. Returning from there re-runs the request via onActivityResult. The deviceId
 * accessors only read and write a field that nothing else in this class uses.
 */
package com.dratenia.jianzhi.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.dialogs.DEFAULT_SETTINGS_REQ_CODE
import com.dratenia.common_base.base.BaseActivity
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R

class WelcomeActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private var deviceId: String? = null

    // 请求权限的提示文字
    private val permissionMsg = "请授予权限，否则影响部分使用功能"
    // 权限请求回调码
    private val permissionCode = 10001
    // 权限集合
    private val permissions = arrayListOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    fun getDeviceId_2(): String? {
        return deviceId
    }

    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_welcome
    }

    override fun initBar() {
        // mImmersionBar is asserted non-null, so the base class has to create it before initBar
        // runs.
        mImmersionBar!!.fitsSystemWindows(true)
            .statusBarDarkFont(false, 0.2f).statusBarColor(R.color.blue).keyboardEnable(true).init()
    }

    override fun initView() {
        initPermissions()
    }

    override fun initData() {

    }

    private fun initPermissions() {
        if (!EasyPermissions.hasPermissions(this, permissions.toString())) {
            // The outcome is not returned here; it arrives later through the callbacks below.
            EasyPermissions.requestPermissions(
                this, permissionMsg, permissionCode,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 从权限设置界面返回
            DEFAULT_SETTINGS_REQ_CODE -> {
                initPermissions()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is required: without it EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial shows the dialog; an ordinary denial does nothing, leaving the
        // user on this screen with no new request.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showSettingDialog()
        }


    }
    private fun showSettingDialog() {
        // Not cancelable, so the user has to choose a button; declining only shows a toast and
        // keeps this screen open.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("权限不足")
            .setMessage("没有足够的权限，APP将无法正常运行，请开启权限后再使用。\n\n设置路径:应用管理-> 暑假兼职->权限")
            .setPositiveButton("去设置") { dialog, _ ->
                setPermission()
                dialog.dismiss()
            }
            .setNegativeButton("拒绝") { dialog, _ ->
                dialog.dismiss()
                toast("App需要获取权限才能使用,获取权限请重新打开APP")
            }
            .show()
    }
    // 去权限设置界面
    private fun setPermission() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI built from packageName points the settings intent at this app's
            // details page.
            data = Uri.fromParts("package", packageName, null)
        }
        // The same code in onActivityResult re-runs the permission check on return from settings.
        startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

        // nextPage runs only if the granted list equals the three-entry permissions list element
        // by element in the same order; a partial grant leaves the user here.
        when (requestCode) {
            permissionCode -> {
                // 允许
                if (perms == permissions) {
                    // 进入应用
                    nextPage()
                }
            }
        }
    }

    /**
     * Finishing after the jump takes the welcome screen off the back stack.
     */
    private fun nextPage() {
        RouterJump.goJump("/app/MainActivity")
        finish()
    }
}
