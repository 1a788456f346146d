/*
 * Keeps purchase results as a JSON list in shared preferences under "key_order" and reports them
 * to the server one by one. addOrder appends an entry. processPendingOrders sends the last entry
 * on an IO coroutine. On success it rewrites storage without that entry and calls itself again,
 * ending with callback(true) once the list is empty.
 */
package com.bluetooth.find.my.device.pay

import com.bluetooth.find.my.device.data.PayResult
import api.ApiClient
import utils.CoroutineHelper
import utils.JsonHelper
import utils.SpHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GoogleOrderReporter {
    /**
     * A getter, so each read parses storage again and returns a fresh object rather than a cached
     * one.
     */
    private val params: GoogleParams
        get() {
            val json = SpHelper.getString("key_order","{}")
            return JsonHelper.fromJson(json, GoogleParams::class.java)
        }

    class GoogleParams(
        var orders: ArrayList<PayResult> = ArrayList()
    )

    fun addOrder(order: PayResult) {
        CoroutineScope(Dispatchers.Main).launch {
            val param = params
            param.orders.add(order)
            val json = JsonHelper.toJson(param)
            SpHelper.putString("key_order" ,json)
        }
    }

    // Reports the newest stored order; once the server accepts it, it is removed and the rest follow.
    fun processPendingOrders(callback: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val json = SpHelper.getString("key_order", "{}")
            val pending = JsonHelper.fromJson(json, GoogleParams::class.java)
            if (pending.orders.isEmpty()){
                callback(true)
                return@launch
            }

            // Takes the newest entry, since addOrder appends at the end.
            val order = pending.orders.getOrNull(pending.orders.size -1) ?: return@launch
            CoroutineHelper.launchSafely(CoroutineScope(Dispatchers.IO),{
                val result = ApiClient.service.reportOrder(order.token, order.productId, order.orderId, order.price).data

                withContext(Dispatchers.Main) {
                    if (result == true) {
                        // Re-reads storage instead of reusing pending, so orders added during the
                        // request are kept.
                        val param = params
                        param.orders.remove(order)
                        val json = JsonHelper.toJson(param)
                        SpHelper.putString("key_order" ,json)
                        processPendingOrders(callback)
                    } else {
                        // Stops the chain, and the unsent orders stay stored for a later call.
                        callback(false)
                    }
                }
            },{
                callback(false)
            })

        }
    }
}
