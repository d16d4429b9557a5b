package tormelor.idwaiter.cards

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
class ScratchDebugTest {
    @Before fun setUp() { TestEnv.setUp(); ShadowLog.stream = System.out }
    @After fun tearDown() = TestEnv.tearDown()

    @Test fun debug() {
        TestEnv.signIn(BOB, "Member123")
        val e = openEditor("add_new_card", "c1", "c1-1002")
        repeat(5) { TestEnv.idle(); Thread.sleep(200) }
        val rv = e.findViewById<RecyclerView>(R.id.rv_edit_member_fields)
        println("DBG rv children=${rv.childCount} items=${rv.adapter?.itemCount} h=${rv.height} w=${rv.width} root=${e.window.decorView.height}")
        println("DBG texts=" + e.window.decorView.texts())
    }
}
