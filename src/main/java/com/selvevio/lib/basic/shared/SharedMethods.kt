/*
 * Provides a password rule and a mobile-number normaliser. Five anchored patterns accept different
 * prefix forms. validMobile strips the matched prefix down to nine digits starting with 7 and then
 * returns them with "94" in front.
 */
package com.selvevio.lib.basic.shared

import android.annotation.SuppressLint
import java.util.regex.Pattern

@Suppress("unused", "MemberVisibilityCanBePrivate")
class SharedMethods {
    companion object {

        /**
         * Lookaheads require at least one A–Z letter and no whitespace anywhere, then eight or
         * more characters, e.g. "Password1" fits but "password1" does not.
         */
        private val PasswordPattern =
            Pattern.compile("^" +
                    "(?=.*[A-Z])" +         //at least 1 upper case letter
                    "(?=\\S+$)" +           //no white spaces
                    ".{8,}" +               //at least 8 characters
                    "")

        val passwordPattern: Pattern
            get(){
                return PasswordPattern
            }

        private val StartWith7 = Pattern.compile("^7[0-9]{8}\$")
        private val StartWith07 = Pattern.compile("^07[0-9]{8}\$")
        private val StartWith947 = Pattern.compile("^947[0-9]{8}\$")
        private val StartWithPlus947 = Pattern.compile("^\\+947[0-9]{8}\$")
        private val StartWith00947 = Pattern.compile("^00947[0-9]{8}\$")

        /**
         * Returns "94" plus nine digits, or null. For example, "0712345678" loses one character to
         * become "712345678" and yields "94712345678", and "+94712345678" loses three. Null or any
         * unmatched form gives null.
         */
        fun validMobile(mobile: String?): String? {
            var number: String? = null

            mobile?.let {
                when {
                    StartWith7.matcher(mobile).matches() -> {
                        number = mobile
                    }

                    StartWith07.matcher(mobile).matches() -> {
                        number = mobile.substring(1)
                    }

                    StartWith947.matcher(mobile).matches() -> {
                        number = mobile.substring(2)
                    }

                    StartWithPlus947.matcher(mobile).matches() -> {
                        number = mobile.substring(3)
                    }

                    StartWith00947.matcher(mobile).matches() -> {
                        number = mobile.substring(4)
                    }
                    else -> {}
                }

                number?.let {
                    // Each branch already leaves nine digits starting with 7, so this check only
                    // confirms that before adding the prefix.
                    if (it.length == 9 && StartWith7.matcher(it).matches()){
                        number = "94$it"
                    }else{
                        number = null
                    }
                }
            }

            return number
        }
    }
}

@SuppressLint("DefaultLocale")
fun Int.leadingZeros(count: Int): String {
    // Pads with zeros to at least count digits, e.g. 7.leadingZeros(3) gives "007". A longer
    // number is not cut.
    return java.lang.String.format("%0${count}d", this)
}
