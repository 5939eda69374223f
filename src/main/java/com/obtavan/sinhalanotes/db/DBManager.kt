/*
 * Stores each note as a Realm record with a short title, detail, date and flags, and keeps the
 * full text in a private file named after the note id plus ".sn". save creates or updates the
 * record and rewrites that file inside one transaction, or removes both when the text is blank.
 * delete, getNote and readFile all locate data by that same id. Queries return notes newest first.
 */
package com.obtavan.sinhalanotes.db

import android.content.Context

import io.realm.Realm

import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DBManager {

    companion object { val shared = DBManager() }

    /**
     * Ids have millisecond resolution, so two new notes created within the same second get
     * different ids; only the same millisecond would repeat one.
     */
    private val df = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())

    private fun getId(date: Date) : String {
        return df.format(date)
    }

    /**
     * Splits on every "." and newline and keeps non-blank trimmed pieces. The first piece becomes
     * the title, and each later one overwrites detail, so the last piece wins. For "Hi.
     * there\nBye", the title is "Hi" and the detail is "Bye". Blank text leaves both null.
     */
    private fun getTitleAndDetail(note: String): Pair<String?, String?> {

        val separatorChars = arrayOf(".", "\n")

        var title: String? = null
        var detail: String? = null

        note.trim().split(*separatorChars).forEach {
            if (it.trim().length > 0) {
                if (title == null) {
                    title = it.trim()
                }
                else {
                    detail = it.trim()
                }
            }
        }

        return Pair(title, detail)
    }

    /**
     * A null extId makes getNote return null, so a new record is created under a date-based id. A
     * known extId updates that record in place. Blank text deletes the note for extId and returns
     * null. Otherwise the id used is returned.
     */
    fun save(context: Context, extId: String?, noteStr: String, fav: Boolean, flag: Int): String? {

        if (noteStr.trim().length > 0) {

            val realm = Realm.getDefaultInstance()
            val currentDate = Date()
            val id = extId ?: getId(currentDate)

            val note: Note? = getNote(extId)

            realm.executeTransaction {
                // Create the note
                val realmNote = note ?: realm.createObject(Note::class.java, id)
                // Fill title and details from the text
                val (title, details) = getTitleAndDetail(noteStr)
                realmNote.title = title ?: "-"
                realmNote.details = details ?: "-"
                realmNote.date = currentDate
                realmNote.lock = false
                realmNote.favorite = fav
                realmNote.flag = flag

                saveInFile(context, id, noteStr)
            }
            realm.close()

            return id
        }
        else {
            delete(context, extId)
        }

        return null
    }

    /**
     * A null or unknown id does nothing. Otherwise the text file is removed before the record,
     * while the note's id can still be read.
     */
    fun delete(context: Context, id: String?) {
        val note: Note? = getNote(id)
        if (note != null) {
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                deleteFile(context, note.id!!)
                note.deleteFromRealm()
            }
            realm.close()
        }
    }

    /**
     * With fav true, only notes whose favorite flag is set are returned. Either way, the newest
     * date comes first.
     */
    fun getAllNotes(fav: Boolean = false) : List<Note> {
        val realm = Realm.getDefaultInstance()
        if(!fav) {
            return realm.where(Note::class.java).findAll().sort("date", io.realm.Sort.DESCENDING)
        }
        return realm.where(Note::class.java).equalTo("favorite", true).findAll()
            .sort("date", io.realm.Sort.DESCENDING)
    }

    fun getNote(id: String?) : Note? {
        return id?.let { Realm.getDefaultInstance().where(Note::class.java).equalTo("id", it).findFirst() }
    }

    private fun saveInFile(context: Context, id: String, note: String) {
        val file = "$id.sn"
        val fileOutputStream: FileOutputStream = context.openFileOutput(file, Context.MODE_PRIVATE)
        fileOutputStream.write(note.toByteArray())
        fileOutputStream.close()
    }

    private fun deleteFile(context: Context, id: String) {
        context.deleteFile("$id.sn")
    }

    /**
     * Lines are rejoined with "\n" and the result is trimmed, so leading and trailing whitespace
     * and blank lines are dropped. A null id returns null without opening any file.
     */
    fun readFile(context: Context, id: String?) : String? {
        if(id != null) {
            val filename = "$id.sn"
            val fis = context.openFileInput(filename)
            val isr = InputStreamReader(fis)
            val bufferedReader = BufferedReader(isr)
            val sb = StringBuffer()
            var line = bufferedReader.readLine()
            while (line != null) {
                sb.append(line).append("\n")
                line = bufferedReader.readLine()
            }
            bufferedReader.close()
            return sb.toString().trim()
        }
        return null
    }
}
