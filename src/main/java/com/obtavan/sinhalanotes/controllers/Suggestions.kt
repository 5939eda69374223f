/*
 * Holds suggestion strings with a replace count and ZWJ flag.
 */
package com.obtavan.sinhalanotes.controllers

class Suggestions(val suggestions: List<String>, val replaceCount: Int = 0, val hasZwj: Boolean = false) {
}
