/*
 * Holds one pending payment request in a single shared instance: the callback, a gateway number,
 * an amount and extra string parameters. set replaces all four at once, the other accessors read
 * or write one field each, and clean resets them.
 */
package com.selvevio.lib.basic.shared

class PaymentRequesterStore {

    companion object {
        val shared = PaymentRequesterStore()
    }

    private var requester: PaymentRequester? = null
    private var paymentGateway = 0
    private var amount = 0.0
    /**
     * The map is kept by reference, so later changes by the caller show up here.
     */
    private var params: MutableMap<String, String> = mutableMapOf()

    fun set(requester: PaymentRequester?, paymentGateway: Int, amount: Double, params: MutableMap<String, String>) {
        this.requester = requester
        this.paymentGateway = paymentGateway
        this.amount = amount
        this.params = params
    }

    fun clean() {
        requester = null
        paymentGateway = 0
        amount = 0.0
        // This empties the map object itself, which is the same map a caller passed to set or
        // setParams.
        params.clear()
    }

    fun getRequester(): PaymentRequester? {
        return requester
    }

    fun setRequester(requester: PaymentRequester?) {
        this.requester = requester
    }

    fun getPaymentGateway(): Int {
        return paymentGateway
    }

    fun setPaymentGateway(paymentGateway: Int) {
        this.paymentGateway = paymentGateway
    }

    fun getAmount(): Double {
        return amount
    }

    fun setAmount(amount: Double) {
        this.amount = amount
    }

    fun getParams(): MutableMap<String, String> {
        return params
    }

    fun setParams(params: MutableMap<String, String>) {
        this.params = params
    }
}
