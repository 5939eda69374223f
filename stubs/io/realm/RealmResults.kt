// Stand-in for Realm's results (see Realm.kt): a list that sorts by a named field.
package io.realm

class RealmResults<E : RealmObject> internal constructor(private val items: List<E>) : List<E> by items {

    fun sort(fieldName: String, sortOrder: Sort): RealmResults<E> {
        val field = Realm.fieldsOf(items.firstOrNull()?.javaClass ?: return this).first { it.name == fieldName }
        @Suppress("UNCHECKED_CAST")
        val ascending = items.sortedWith(compareBy { field.get(it) as Comparable<Any>? })
        return RealmResults(if (sortOrder == Sort.DESCENDING) ascending.reversed() else ascending)
    }
}
