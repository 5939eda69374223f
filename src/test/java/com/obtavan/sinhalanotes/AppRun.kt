package com.obtavan.sinhalanotes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obtavan.sinhalanotes.app.MainActivity
import com.obtavan.sinhalanotes.db.DBManager
import com.selvevio.lib.basic.actionsheet.ActionSheet
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date

/** The app run as Android runs it: the launcher activity, then each activity it starts in turn. */
class AppRun {
    val controllers = mutableListOf<ActivityController<out Activity>>()
    val main: MainActivity get() = controllers.last().get() as MainActivity
    val fragment: Fragment get() = main.supportFragmentManager.findFragmentById(R.id.frameContainer)!!

    fun <T : View> find(id: Int): T = main.findViewById(id)
    fun tap(id: Int) = tap(find<View>(id))

    /** The list's note rows, top first. */
    fun rows(): List<View> = find<RecyclerView>(R.id.listTable).let { table ->
        (1..table.adapter!!.itemCount - 2).map { table.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    init {
        val app = RuntimeEnvironment.getApplication()
        follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the intent's activity and whatever it starts, until MainActivity runs. */
    fun follow(first: Intent) {
        var intent: Intent? = first
        while (intent != null) {
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(activityClass, intent).setup()
            controllers += controller
            idle(200)
            intent = if (controller.get() is MainActivity) null else shadowOf(controller.get()).nextStartedActivity
        }
        idle()
    }

    /** After MainActivity finishes, Android resumes the activity below it, which starts it again. */
    fun resumeBelowMain() {
        val below = controllers.last { it.get() !is MainActivity }
        below.pause().resume()
        idle(200)
        follow(shadowOf(below.get()).nextStartedActivity)
    }

    companion object {
        val app get() = RuntimeEnvironment.getApplication()

        fun tap(view: View) {
            view.performClick()
            idle(400)
        }

        fun dialog() = ShadowDialog.getLatestDialog()!!

        /** The first view of the class in the tree under view that matches. */
        fun <T : View> first(view: View, type: Class<T>, matches: (T) -> Boolean = { true }): T? =
            if (type.isInstance(view) && matches(type.cast(view))) type.cast(view)
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), type, matches) } }

        /** Taps the item showing the name in the list dialog that is showing (an action sheet). */
        fun pick(name: String) {
            val list = first(dialog().window!!.decorView, ListView::class.java)!!
            val position = (0 until list.adapter.count).indexOfFirst { (list.adapter.getItem(it) as ActionSheet.Item).name == name }
            list.performItemClick(null, position, position.toLong())
            idle(400)
        }

        /** Stores a note as the editor would, dated minutesAgo before now. */
        fun seed(id: String, text: String, fav: Boolean = false, flag: Int = 0, minutesAgo: Int = 0) {
            Realm.init(app)
            DBManager.shared.save(app, id, text, fav, flag)
            Realm.getDefaultInstance().executeTransaction {
                DBManager.shared.getNote(id)!!.date = Date(System.currentTimeMillis() - minutesAgo * 60000L)
            }
        }

        fun idle(ms: Long = 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** The texts of the visible views under the root, in order. */
        fun texts(root: View): List<String> =
            if (!root.isShown) emptyList()
            else if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
            else listOfNotNull((root as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() })
    }
}
