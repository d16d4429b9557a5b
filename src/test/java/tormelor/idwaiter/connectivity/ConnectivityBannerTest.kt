package tormelor.idwaiter.connectivity

import android.app.Activity
import android.net.ConnectivityManager
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.view.login.root.LoginRootActivity

/** The connectivity banner job (issue 3): the device's network goes away and comes back. */
@RunWith(RobolectricTestRunner::class)
class ConnectivityBannerTest {
    @Before fun setUp() = TestEnv.setUp()
    @After fun tearDown() = TestEnv.tearDown()

    @Test fun goingOfflineShowsTheNoInternetBarAndComingBackHidesIt() {
        val screen = Robolectric.buildActivity(LoginRootActivity::class.java).setup().get()
        val network = shadowOf(screen.getSystemService(ConnectivityManager::class.java))
        val noInternet = screen.getString(R.string.error_status_bar_no_internet_connection)

        network.setDefaultNetworkActive(false)
        TestEnv.waitFor { barText(screen) == noInternet }

        network.setDefaultNetworkActive(true)
        TestEnv.waitFor { barText(screen) == null }
    }

    private fun barText(screen: Activity): String? =
        screen.findViewById<TextView>(R.id.snackbar_text)?.takeIf { it.isShown }?.text?.toString()
}
