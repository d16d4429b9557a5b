package tormelor.idwaiter.home

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv

/** Home with its tabs, More, Manage account and About (issue 6), signed in against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    @Before fun setUp() = TestEnv.setUp()
    @After fun tearDown() = TestEnv.tearDown()

    @Test fun homeShowsTabsWithTheUnreadCount() {
        val home = openHome()
        TestEnv.waitFor { home.tab(R.id.navigation_messages).title == "Messages (50)" }
        screenshot(home, "home-member")
        assertEquals(listOf("ID Cards", "Messages (50)", "More"),
            (0 until home.tabs.menu.size()).map { home.tabs.menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() })
        assertFalse(home.tab(R.id.navigation_admin).isVisible)
    }
}
