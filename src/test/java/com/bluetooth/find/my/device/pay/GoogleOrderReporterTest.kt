/*
 * Drives GoogleOrderReporter against a mock server, checking the result flag, how many orders stay
 * stored and the form bodies sent.
 */
package com.bluetooth.find.my.device.pay

import com.bluetooth.find.my.device.data.PayResult
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import utils.SpHelper

@RunWith(RobolectricTestRunner::class)
class GoogleOrderReporterTest {
    private fun assertProcessed(expected: Boolean, ordersLeft: Int) {
        var result: Boolean? = null
        GoogleOrderReporter.processPendingOrders { result = it }
        // Polls up to 500 times, 10 ms apart, running queued main-looper work until the callback
        // fires.
        for (i in 1..500) if (result == null) idleMainLooper().also { Thread.sleep(10) }
        assertEquals(expected, result)
        // Counts stored orders by occurrences of "orderId": two orders split into three pieces,
        // giving 2.
        assertEquals(ordersLeft, SpHelper.getString("key_order", "{}").split("orderId").size - 1)
    }

    @Test
    fun reportsStoredOrdersNewestFirst() {
        val server = MockWebServer()
        // Set before ApiClient is first used, since its base URL is read only once.
        System.setProperty("api.url", "${server.url("/")}")
        assertProcessed(true, 0)
        listOf(1, 2).forEach { GoogleOrderReporter.addOrder(PayResult("t$it", "p$it", "o$it", "$it")) }
        server.enqueue(MockResponse().setBody("""{"data":false}"""))
        assertProcessed(false, 2)
        repeat(2) { server.enqueue(MockResponse().setBody("""{"data":true}""")) }
        assertProcessed(true, 0)
        // The newest order is sent first; the false reply stops the run, so order 2 is sent again
        // before order 1.
        assertEquals(listOf(2, 2, 1).map { "token=t$it&productId=p$it&orderId=o$it&price=$it" },
            List(3) { server.takeRequest().body.readUtf8() })
        server.shutdown()
        GoogleOrderReporter.addOrder(PayResult("t", "p", "o", "1"))
        assertProcessed(false, 1)
    }
}
