// Stand-in for Realm's Java API (io.realm:realm-android-library needs its Android JNI library and
// its Gradle bytecode transformer, neither of which runs here). It keeps the objects of each class
// in memory, finds the @PrimaryKey field by reflection, writes the whole state to a file in the
// app's files folder when a transaction ends and reads it back in init, so data outlives a restart.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.Field

class Realm private constructor() {

    internal fun <E : RealmObject> objectsOf(clazz: Class<E>): List<E> {
        @Suppress("UNCHECKED_CAST")
        return (store[clazz.name] ?: emptyList<RealmObject>()) as List<E>
    }

    /**
     * Runs the block as one transaction: the state is saved to the file when it returns; when it
     * throws, the state goes back to what it was before the block, and the exception is rethrown.
     */
    fun executeTransaction(transaction: (Realm) -> Unit) {
        val before = serialize(store)
        try {
            transaction(this)
        } catch (e: Throwable) {
            store = deserialize(before)
            throw e
        }
        file?.writeBytes(serialize(store))
    }

    /** Creates and stores an object under a primary key that no stored object of its class has. */
    fun <E : RealmObject> createObject(clazz: Class<E>, primaryKeyValue: Any?): E {
        val key = primaryKeyField(clazz)
        if (objectsOf(clazz).any { key.get(it) == primaryKeyValue }) {
            throw IllegalArgumentException("Primary key value already exists: $primaryKeyValue")
        }
        val created = clazz.getDeclaredConstructor().newInstance()
        key.set(created, primaryKeyValue)
        store.getOrPut(clazz.name) { mutableListOf() }.add(created)
        return created
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(this, clazz)

    /** Ends a caller's use of the instance; the one shared in-memory instance holds nothing to free. */
    fun close() {}

    internal fun remove(item: RealmObject) {
        store[item.javaClass.name]?.removeAll { it === item }
    }

    companion object {
        private var store = HashMap<String, MutableList<RealmObject>>()
        private var file: File? = null
        private val instance = Realm()

        fun init(context: Context) {
            file = File(context.filesDir, "default.realm")
            store = file!!.takeIf { it.exists() }?.let { deserialize(it.readBytes()) } ?: HashMap()
        }

        fun getDefaultInstance(): Realm = instance

        private fun primaryKeyField(clazz: Class<*>): Field =
            fieldsOf(clazz).first { it.isAnnotationPresent(PrimaryKey::class.java) }

        internal fun fieldsOf(clazz: Class<*>): List<Field> =
            generateSequence(clazz) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .onEach { it.isAccessible = true }.toList()

        private fun serialize(state: HashMap<String, MutableList<RealmObject>>): ByteArray =
            ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(state) } }
                .toByteArray()

        @Suppress("UNCHECKED_CAST")
        private fun deserialize(bytes: ByteArray): HashMap<String, MutableList<RealmObject>> =
            ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
                as HashMap<String, MutableList<RealmObject>>
    }
}
