// Stand-in for Realm's queries (see Realm.kt): equalTo compares the named field.
package io.realm

class RealmQuery<E : RealmObject> internal constructor(
    private val realm: Realm,
    private val clazz: Class<E>
) {
    private val conditions = mutableListOf<Pair<String, Any?>>()

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = apply { conditions += fieldName to value }

    fun equalTo(fieldName: String, value: Boolean): RealmQuery<E> = apply { conditions += fieldName to value }

    /**
     * An unknown field name fails only here, and only when objects exist, unlike Realm, whose
     * equalTo throws IllegalArgumentException.
     */
    fun findAll(): RealmResults<E> {
        val fields = Realm.fieldsOf(clazz).associateBy { it.name }
        return RealmResults(realm.objectsOf(clazz).filter { item ->
            conditions.all { (name, value) -> fields.getValue(name).get(item) == value }
        })
    }

    fun findFirst(): E? = findAll().firstOrNull()
}
