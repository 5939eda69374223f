/*
 * Defines the Realm record for a note, keyed by its id. The record holds the title and detail
 * summary, the save date, and lock, favorite and flag values. The full text is not stored here.
 */
package com.obtavan.sinhalanotes.db

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

import java.util.Date

open class Note : RealmObject {

    constructor(id: String?, title: String?, details: String?, date: Date?, lock: Boolean, favorite: Boolean, flag:Int) : super() {
        this.id = id
        this.title = title
        this.details = details
        this.date = date
        this.lock = lock
        this.favorite = favorite
        this.flag = flag
    }

    /**
     * Realm builds records through this no-argument constructor, which gives null fields, false
     * flags and a zero flag.
     */
    constructor() : this(null, null, null, null, false, false, 0)

    @PrimaryKey
    var id: String? = null

    var title: String? = null
    var details: String? = null
    var date: Date? = null

    var lock: Boolean = false
    var favorite: Boolean = false

    var flag: Int = 0


    companion object {
        @Ignore
        const val NOTE_ID = "NOTE_ID"
    }
}
