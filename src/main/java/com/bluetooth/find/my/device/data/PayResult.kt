/*
 * Holds one purchase as four strings: token, product, order and price.
 */
package com.bluetooth.find.my.device.data

data class PayResult(val token: String, val productId: String, val orderId: String, val price: String)
