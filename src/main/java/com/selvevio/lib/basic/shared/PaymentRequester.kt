/*
 * Callback through which a payment flow reports a failure message or a received amount.
 */
package com.selvevio.lib.basic.shared

interface PaymentRequester {

    fun paymentFailed(error: String)
    fun paymentReceived(amount: Double)

}
