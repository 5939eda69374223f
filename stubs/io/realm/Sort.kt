// Stand-in for Realm's sort order (see Realm.kt).
package io.realm

enum class Sort {
    ASCENDING,
    DESCENDING
}
