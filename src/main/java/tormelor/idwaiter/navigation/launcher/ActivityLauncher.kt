/*
 * Starts screens from whatever activity the repository currently holds, so callers need no Context
 * of their own. The reset methods start their target in a new task with FLAG_ACTIVITY_CLEAR_TASK
 * and finish the caller, which leaves the target alone in its task. The launch methods push a
 * screen on top of the current one. Every method reads the repository first, so an activity must
 * have been stored before any call.
 */
package tormelor.idwaiter.navigation.launcher

import android.content.Intent
import android.net.Uri

import tormelor.idwaiter.navigation.currentContext.ICurrentActivityRepository
import tormelor.idwaiter.view.home.root.HomeActivity
import tormelor.idwaiter.view.lock_page.LockActivity
import tormelor.idwaiter.view.login.register.RegisterActivity
import tormelor.idwaiter.view.login.returning_member.ReturningMemberActivity
import tormelor.idwaiter.view.login.root.LoginRootActivity
import tormelor.idwaiter.view.web_view_page.WebViewType
import tormelor.idwaiter.view.web_view_page.view.WebViewActivity

class ActivityLauncher(
    private val activityRepository: ICurrentActivityRepository
) : IActivityLauncher {

    override fun resetToLoginActivity() {
        val activity = activityRepository.get()
        val intent = Intent(activity, LoginRootActivity::class.java)
        // Assigning flags overwrites any earlier value, and the next line adds CLEAR_TASK, which
        // only takes effect together with NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun resetToHomeActivity() {
        val activity = activityRepository.get()
        val intent = Intent(activity, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun resetToHomeActivityMessagesTab() {
        val activity = activityRepository.get()
        val intent = Intent(activity, HomeActivity::class.java)
        // This differs from resetToHomeActivity only by the "new_message" extra, which carries the
        // value "message".
        intent.putExtra("new_message","message")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun resetToRegisterActivity() {
        val activity = activityRepository.get()
        val intent = Intent(activity, RegisterActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun resetToReturningMemberActivity() {
        val activity = activityRepository.get()
        val intent = Intent(activity, ReturningMemberActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Unlike the reset methods, this sets no flags and does not finish the caller, so the lock
     * screen stacks above the current activity.
     */
    override fun launchToLockActivity() {
        val activity = activityRepository.get()
        val intent = Intent(activity, LockActivity::class.java)
        activity.startActivity(intent)
    }

    override fun launchWebViewActivity(type: WebViewType) {
        val activity = activityRepository.get()
        val intent = Intent(activity, WebViewActivity::class.java)
        // Only the type's type value travels in the "web_view_type" extra, not the WebViewType
        // object itself.
        intent.putExtra("web_view_type", type.type)
        activity.startActivity(intent)
    }

    override fun launchActivity(cls: Class<*>) {
        // Delegates with a null Uri, so both class-based overloads share one path.
        launchActivity(cls, null)
    }

    override fun launchActivity(cls: Class<*>, data: Uri?) {
        val activity = activityRepository.get()
        val intent = Intent(activity, cls)
        // A null Uri leaves the intent's data unset.
        data?.also { intent.data = it }
        activity.startActivity(intent)
    }

    override fun launchActivity(intent: Intent) {
        // Starts the intent as given, without adding any flags or extras.
        val activity = activityRepository.get()
        activity.startActivity(intent)
    }
}
