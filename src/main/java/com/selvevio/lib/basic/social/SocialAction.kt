/*
 * Launches outside activities from a given Activity: sharing text, opening a Facebook page, rating
 * this app, writing an email and opening a URL, each built as an Intent. Every method posts its
 * work through MainThread.perform, so it returns at once and the activity starts later on the main
 * thread; the passed Activity must still be usable then. Where no handler is found, most methods
 * catch the error and print its stack trace, and nothing is returned to the caller.
 */
package com.selvevio.lib.basic.social

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import com.selvevio.lib.basic.thread.MainThread

class SocialAction {

    companion object {

        /**
         * Builds a text/plain share intent and shows it through a chooser with a fixed title, so
         * the user picks the target app each time.
         */
        fun shareWithFriends(activity: Activity, subject: String, text: String) {
            MainThread.perform {
                ShareCompat.IntentBuilder.from(activity)
                        .setType("text/plain")
                        .setChooserTitle("Share with friends...")
                        .setSubject(subject)
                        .setText(text)
                        .startChooser()
            }
        }

        fun openFacebook(activity: Activity, fbLink: String) {
            MainThread.perform {
                try {
                    // Throws when the package com.facebook.katana is not installed, which sends
                    // control to the catch below so fbLink is opened as an ordinary URL instead.
                    val packageInfo = activity.packageManager.getPackageInfo("com.facebook.katana", 0)
                    if (packageInfo != null) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=$fbLink"))
                        activity.startActivity(intent)
                    }
                } catch (e: Exception) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fbLink))
                    try {
                        activity.startActivity(intent)
                    } catch (nf: ActivityNotFoundException) {
                        nf.printStackTrace()
                    }
                }
            }
        }

        fun rateThisApp(activity: Activity) {
            MainThread.perform {
                // First tries the market: scheme with this app's own package name; if no store app
                // handles it, the catch retries with the web address of the same listing.
                val uri = Uri.parse("market://details?id=" + activity.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // These flags keep the store screen out of this app's history and open it as a
                // separate document in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                try {
                    activity.startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName))
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    activity.startActivity(browserIntent)
                }

            }
        }

        fun emailSelector(activity: Activity, chooserTitle: String, subject: String, body: String?, addresses: Array<String>) {
            MainThread.perform {
                val emailIntent = Intent(Intent.ACTION_SEND)
                // Recipients go in EXTRA_EMAIL as the whole addresses array, and body may be null.
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.type = "text/plain"
                emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses)
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                emailIntent.putExtra(Intent.EXTRA_TEXT, body)
                try {
                    // Always wrapped in a chooser titled chooserTitle, so the user picks the mail
                    // app; any exception here is only printed.
                    activity.startActivity(Intent.createChooser(emailIntent, chooserTitle))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun openUrl(activity: Activity, urlString: String) {
            MainThread.perform {
                val intent = Intent(Intent.ACTION_VIEW)
                // urlString is parsed as it is; if no activity can handle the resulting URI, the
                // catch only prints the error.
                intent.data = Uri.parse(urlString)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
