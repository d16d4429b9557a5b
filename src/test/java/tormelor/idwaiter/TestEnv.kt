package tormelor.idwaiter

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubdevice.FakeAndroidKeyStore
import stubserver.StubServer
import tormelor.idwaiter.providers.AppFunctionStackProvider
import tormelor.idwaiter.providers.login_flow.UserLoginUseCaseProvider
import java.io.File
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit

/**
 * What the device and the host give the app in a run here: the stand-in server on 127.0.0.1 that
 * the base-URL setting points at, the keystore stand-in, and a fresh process for every test.
 */
object TestEnv {
    /**
     * One server for the whole JVM, started on first use. setUp resets its state for each test.
     */
    val server: StubServer by lazy { StubServer.start() }

    fun setUp() {
        // Set before any provider is built, so the app reads the stub's address.
        System.setProperty("idwaiter.server_url", server.baseUrl)
        server.reset()
        FakeAndroidKeyStore.install()
    }

    /** Call in @After: the next test's app then builds its providers anew, as a new process would. */
    fun tearDown() {
        idle()
        resetProviderSingletons()
    }

    /** Signs in through the app's own login use case, off the main thread as the returning-member screen does. */
    fun signIn(email: String, password: String) {
        AppFunctionStackProvider.get().executor.submit {
            UserLoginUseCaseProvider.get(RuntimeEnvironment.getApplication()).login(email, password)
        }.get(30, TimeUnit.SECONDS)
    }

    /** Lets presenter calls (one background thread) and the main looper run until both are quiet. */
    fun idle() {
        // Each round drains the background queue and then the main looper. Four rounds cover
        // chains of up to four hand-offs between them.
        repeat(4) {
            // The empty task's result comes only after everything queued before it on the one
            // background thread.
            AppFunctionStackProvider.get().executor.submit {}.get(30, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Idles until [condition] holds; fails after ten seconds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not reached" }
            Thread.sleep(50)
        }
    }

    // Robolectric keeps statics between the tests of a class, and the app's are bound to its context.
    private fun resetProviderSingletons() {
        // The list of provider classes comes from the compiled output in target/classes.
        val root = File("target/classes")
        root.resolve("tormelor/idwaiter/providers").walk().filter { it.extension == "class" }.forEach { file ->
            val name = file.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')
            // initialize = false, so walking the classes never runs their static initializers.
            Class.forName(name, false, javaClass.classLoader).declaredFields
                .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && !it.type.isPrimitive }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
    }
}
