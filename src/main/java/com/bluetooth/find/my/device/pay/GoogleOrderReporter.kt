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
    private val params: GoogleParams
        get() {
            // Orders persist as JSON under "key_order"; the "{}" fallback yields the default empty
            // list.
            val information = SpHelper.getString("key_order","{}")
            return JsonHelper.fromJson(information, GoogleParams::class.java)
        }

    class GoogleParams(
        var orders: ArrayList<PayResult> = ArrayList()
    )

    fun addOrder(information: PayResult) {
        CoroutineScope(Dispatchers.Main).launch {
            val param = params
            param.orders.add(information)
            val json = JsonHelper.toJson(param)
            SpHelper.putString("key_order" ,json)
        }
    }

    // Reports the newest stored order; once the server accepts it, it is removed and the rest follow.
    fun processPendingOrders(function: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val information = SpHelper.getString("key_order", "{}")
            val orders = JsonHelper.fromJson(information, GoogleParams::class.java)
            if (orders.orders.isEmpty()){
                // Having nothing pending counts as success.
                function(true)
                return@launch
            }

            // Takes the last entry, the most recently added order.
            val order = orders.orders.getOrNull(orders.orders.size -1) ?: return@launch
            CoroutineHelper.launchSafely(CoroutineScope(Dispatchers.IO),{
                val response = ApiClient.service.reportOrder(order.token, order.productId, order.orderId, order.price)
                val result = response.data

                withContext(Dispatchers.Main) {
                    if (result == true) {
                        // Storage is re-read rather than reusing the earlier snapshot, so orders
                        // added while the request was in flight are kept when this one is removed.
                        val param = params
                        param.orders.remove(order)
                        val json = JsonHelper.toJson(param)
                        SpHelper.putString("key_order" ,json)
                        // Recurses until the list is empty, which reports true, or a report fails.
                        processPendingOrders(function)
                    } else {
                        function(false)
                    }
                }
            },{
                // A thrown error reports false and leaves the order stored for a later attempt.
                function(false)
            })

        }
    }
}
