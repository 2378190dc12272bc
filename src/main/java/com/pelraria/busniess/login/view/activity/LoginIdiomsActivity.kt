/*
 * Login screen that wires its phone field, code field and three buttons to a LoginPresenter, which
 * answers through the LoginView methods here. Send code and login trim the typed text before
 * passing it on, and messages from the presenter show as toasts. A successful login starts
 * MainGameH5Activity with true and null and leaves this screen open. Launcher and launch both open
 * this activity through IntentUtils, with Launcher reachable from Java as the static field
 * loginLauncher.
 */
package com.pelraria.busniess.login.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.braleria.drawsth.standalone.free.android.R
import com.pelraria.business.app.base.BaseActivity
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.busniess.login.LoginContract
import com.pelraria.busniess.login.model.LoginPresenter
import com.pelraria.busniess.pig.activity.MainGameH5Activity
import com.pelraria.lib.common.utils.IntentUtils

/**
 * The login: a phone with the code sent to it, or a guest account. A login opens the game page.
 */
class LoginIdiomsActivity : BaseActivity(), LoginContract.LoginView {

    private lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_idioms)
        presenter = LoginPresenter(this, this)
        // The !! makes a missing view fail here, while the screen opens, rather than at a tap.
        val phone = findViewById<EditText>(R.id.et_phone)!!
        val code = findViewById<EditText>(R.id.et_code)!!
        findViewById<View>(R.id.btn_send_code)!!.setOnClickListener { presenter.sendCode(phone.text.toString().trim()) }
        findViewById<View>(R.id.btn_login)!!.setOnClickListener {
            presenter.login(phone.text.toString().trim(), code.text.toString().trim())
        }
        findViewById<View>(R.id.tv_guest)!!.setOnClickListener { presenter.loginAsGuest() }
    }

    override fun onCodeSent(msg: String) {
        ToastUtil.show(msg)
    }

    override fun onLoginSucceeded(openId: String, token: String) {
        MainGameH5Activity.start(this, true, null)
    }

    override fun onLoginFailed(msg: String) {
        ToastUtil.show(msg)
    }

    class Launcher {
        fun start(context: Context) = launch(context)
    }

    companion object {
        @JvmField
        val loginLauncher = Launcher()

        fun launch(context: Context) {
            IntentUtils.start(context, LoginIdiomsActivity::class.java)
        }
    }
}
