/*
 * Binds the bottom navigation to the nav host and keeps two menu items in step with app state:
 * whether the Admin item is visible and the unread count on the Messages item. Storage reads run
 * in the presenter call stack, and their results go back through the view call stack before the
 * menu is touched. The activity is subscribed to the shared notification counter only between
 * onResume and onPause. Each resume also runs the unread-count update in the presenter stack.
 */
package tormelor.idwaiter.view.home.root

import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle

import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI

import com.google.android.material.bottomnavigation.BottomNavigationView

import tormelor.idwaiter.R
import tormelor.idwaiter.providers.message.ObservableNotificationCounterProvider
import tormelor.idwaiter.providers.message.UpdateUnreadMessageCounterUseCaseProvider
import tormelor.idwaiter.providers.permission.CheckUserPermissionsUseCaseProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.home.root.model.IObservableNotificationCounter
import tormelor.idwaiter.view.home.root.model.NotificationCounter
import tormelor.idwaiter.view.home.ui.qr_scan.QRScannerActivity
import tormelor.idwaiter.view.home.ui.qr_scan.model.ClubIdInMemoryTransfer

/**
 * The tabs over the navigation host. The Admin tab stays hidden until the stored user proves to be
 * an admin; the Messages tab title carries the unread count.
 */
class HomeActivity : BaseActivity(), IObservableNotificationCounter.INotificationCounterSubscriber {

    private val TAG = HomeActivity::class.java.simpleName
    private lateinit var navView: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        navView = findViewById(R.id.nav_view)
        NavigationUI.setupWithNavController(navView, Navigation.findNavController(this, R.id.nav_host_fragment))
        // This applies only on a fresh start: after recreation savedInstanceState is non-null, so
        // the tab is not forced again over the restored selection.
        if (savedInstanceState == null && intent.getStringExtra(NEW_MESSAGE) == MESSAGE) {
            navView.selectedItemId = R.id.navigation_messages
        }
        // The stored user is read off the main thread
        val checkUserPermissionsUseCase = CheckUserPermissionsUseCaseProvider.get(applicationContext)
        // isAdmin is computed inside the presenter stack, and only the resulting Boolean is
        // captured into the view-stack block that changes the menu.
        buildPresenterFunctionCallStack(TAG).accept {
            val isAdmin = checkUserPermissionsUseCase.isAdmin()
            buildViewFunctionCallStack(TAG).accept {
                navView.menu.findItem(R.id.navigation_admin).isVisible = isAdmin
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribing before the refresh starts lets this activity receive the count the refresh
        // sets. ObservableNotificationCounter adds a subscriber at most once, so repeated resumes
        // do not duplicate it.
        ObservableNotificationCounterProvider.get().addSubscriber(this)
        val updateUnreadMessageCounterUseCase = UpdateUnreadMessageCounterUseCaseProvider.get(applicationContext)
        buildPresenterFunctionCallStack(TAG).accept { updateUnreadMessageCounterUseCase.execute() }
    }

    override fun onPause() {
        super.onPause()
        // Once removed, later setState calls do not reach this paused activity's menu.
        ObservableNotificationCounterProvider.get().removeSubscriber(this)
    }

    override fun onNotificationCounterUpdated(counter: NotificationCounter) {
        buildViewFunctionCallStack(TAG).accept {
            val title = getString(R.string.messages)
            // A count of 3 appends " (3)" to the messages string; a count of 0 or below leaves the
            // title bare.
            navView.menu.findItem(R.id.navigation_messages).title =
                if (counter.value > 0) "$title (${counter.value})" else title
        }
    }

    /**
     * Answers the Admin tab's request code 1: with both permissions granted, the scanner opens for
     * the club parked in ClubIdInMemoryTransfer.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The isNotEmpty check is needed because all() is true on an empty array, which is what a
        // cancelled permission request delivers.
        if (requestCode == QRScannerActivity.ZXING_CAMERA_PERMISSION && grantResults.isNotEmpty() && grantResults.all { it == PERMISSION_GRANTED }) {
            val bundle = Bundle()
            // The club id is read from ClubIdInMemoryTransfer at this moment, so it must already
            // be set before the permission request is answered.
            bundle.putString("club_id", ClubIdInMemoryTransfer.get())
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.simpleScannerActivity, bundle)
        }
    }

    companion object {
        /**
         * NEW_MESSAGE is the extra key and MESSAGE the value that makes onCreate select the
         * Messages tab.
         */
        const val NEW_MESSAGE = "new_message"
        const val MESSAGE = "message"
    }
}
