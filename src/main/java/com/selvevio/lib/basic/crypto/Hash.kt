/*
 * Hashes a string's UTF-8 bytes and returns lowercase hex.
 */
package com.selvevio.lib.basic.crypto

import java.math.BigInteger
import java.security.MessageDigest

fun String.sha1(): String {
    // toString(16) drops leading zero digits, so padStart restores the full 40 characters of a
    // 20-byte digest.
    return BigInteger(1, MessageDigest.getInstance("SHA-1").digest(this.toByteArray(Charsets.UTF_8)))
        .toString(16)
        .padStart(40, '0')
}

fun String.sha256(): String {
    return BigInteger(1, MessageDigest.getInstance("SHA-256").digest(this.toByteArray(Charsets.UTF_8)))
        .toString(16)
        .padStart(64, '0')
}
