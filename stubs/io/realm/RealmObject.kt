// Stand-in for Realm's RealmObject: the base of stored classes (see Realm.kt).
package io.realm

import java.io.Serializable

abstract class RealmObject : Serializable {
    fun deleteFromRealm() {
        Realm.getDefaultInstance().remove(this)
    }
}
