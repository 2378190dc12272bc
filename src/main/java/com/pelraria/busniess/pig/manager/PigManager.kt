package com.pelraria.busniess.pig.manager

import com.pelraria.business.UrlConstants
import com.pelraria.business.app.config.CommonParams
import com.pelraria.business.common.storage.prefs.PreferenceStore
import com.pelraria.business.http.HttpCallback
import com.pelraria.business.http.HttpClient
import com.pelraria.busniess.pig.bean.GoldInfo
import com.pelraria.lib.common.utils.JsonUtils
import java.util.Locale

/**
 * The pig coins. A fetched balance goes to the asking callback and its money to the preference
 * balance_money; a balance that changed since the last fetch is a pig event for [callback].
 */
class PigManager {

    interface PigCallback {
        fun callback(value: Int)
    }

    private var lastBalance: Int? = null

    fun requestBalance(pigCallback: PigCallback) {
        HttpClient.post(UrlConstants.BALANCE_URL, CommonParams.getCommonParams(), object : HttpCallback {
            override fun onSuccess(data: String) {
                val gold = JsonUtils.fromJson<GoldInfo>(data, GoldInfo::class.java)?.data ?: return
                PreferenceStore.putString("balance_money", String.format(Locale.US, "%.2f", gold.balance_money))
                pigCallback.callback(gold.balance)
                if (lastBalance != null && lastBalance != gold.balance) {
                    callback?.callback(gold.balance)
                }
                lastBalance = gold.balance
            }

            override fun onError(message: String) {
            }
        })
    }

    companion object {
        var callback: PigCallback? = null

        @JvmField
        val instance = PigManager()
    }
}
