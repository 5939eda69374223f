package com.obtavan.sinhalanotes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obtavan.sinhalanotes.app.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The app run as Android runs it: the launcher activity, then each activity it starts in turn. */
class AppRun {
    val controllers = mutableListOf<ActivityController<out Activity>>()
    val main: MainActivity get() = controllers.last().get() as MainActivity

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
        val below = controllers[controllers.size - 2]
        below.pause().resume()
        idle(200)
        follow(shadowOf(below.get()).nextStartedActivity)
    }

    companion object {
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
