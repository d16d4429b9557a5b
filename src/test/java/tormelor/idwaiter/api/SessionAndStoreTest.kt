/*
 * Checks three layers below the screens under Robolectric, with TestEnv set up before and torn
 * down after each test. The login controller's server error responses must come out as typed
 * exceptions. The authorization interceptor must not send a request again after a transport
 * failure. The Room user DAO must save, load and clear one row. Server calls go through
 * offMainThread, which hands them to the app's shared executor and blocks on the Future, so a
 * thrown exception comes back wrapped.
 */
package tormelor.idwaiter.api

import android.content.Context
import androidx.room.Room
import okhttp3.Interceptor
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.api.security.IAuthTokenRepository
import tormelor.idwaiter.api_retrofit2.interceptor.AuthorizationInterceptor
import tormelor.idwaiter.api.exceptions.PasswordPatternException
import tormelor.idwaiter.api.exceptions.PasswordPreviouslyUsedException
import tormelor.idwaiter.api.exceptions.UnauthorizedException
import tormelor.idwaiter.api.exceptions.UserAlreadyExistException
import tormelor.idwaiter.api.exceptions.UserNotFoundException
import tormelor.idwaiter.dto.user.login.AuthWithShortcodeRequest
import tormelor.idwaiter.dto.user.login.ChangePasswordRequest
import tormelor.idwaiter.dto.user.login.LoginByTokenRequest
import tormelor.idwaiter.dto.user.login.LoginRequest
import tormelor.idwaiter.dto.user.login.ResetPasswordRequest
import tormelor.idwaiter.providers.AppFunctionStackProvider
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider
import tormelor.idwaiter.roomdata.db.RoomDataDB
import tormelor.idwaiter.roomdata.entity.user.RoomIdWaiterUserEntity
import java.io.IOException
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SessionAndStoreTest {
    /**
     * Robolectric's application context, used both to look up the login controller and to build
     * the in-memory database.
     */
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before fun setUp() = TestEnv.setUp()

    @After fun tearDown() = TestEnv.tearDown()

    @Test fun bridgesMapTheServerErrorTextsToExceptions() {
        val login = LoginControllerProvider.get(app)
        fun expect(type: Class<out Exception>, call: () -> Unit) {
            // Future.get wraps a failure, so the expected type may sit anywhere in the cause
            // chain. generateSequence walks error, error.cause and so on until null. If the call
            // succeeds, error is null, the sequence is empty, any() is false, and the assertion
            // fails with "..., got null".
            val error = runCatching { offMainThread(call) }.exceptionOrNull()
            assertTrue("$type, got $error", generateSequence(error) { it.cause }.any { type.isInstance(it) })
        }
        expect(UserNotFoundException::class.java) { login.login(LoginRequest("nobody@example.com", "Nobody123")) }
        expect(UserNotFoundException::class.java) { login.loginWithShortCode(AuthWithShortcodeRequest("NOPE00")) }
        expect(UserAlreadyExistException::class.java) { login.loginWithShortCode(AuthWithShortcodeRequest("BOB456")) }
        expect(UserNotFoundException::class.java) { login.resetPasswordRequest(ResetPasswordRequest("nobody@example.com")) }
        expect(UnauthorizedException::class.java) { login.loginByToken(LoginByTokenRequest("no-such-token")) }
        TestEnv.signIn("member@example.com", "Member123")
        // An all-lowercase new password must raise the pattern exception. Reusing the current
        // password, on the next line, must raise the previously-used one.
        expect(PasswordPatternException::class.java) { login.changePassword(ChangePasswordRequest("lowercase1", "lowercase1")) }
        expect(PasswordPreviouslyUsedException::class.java) { login.changePassword(ChangePasswordRequest("Member123", "Member123")) }
    }

    @Test fun aRequestThatFailsOnTheWayIsNotSentAgain() {
        // A token repository that always returns "t1" and ignores save and clear, so the
        // interceptor has a token to attach without any storage.
        val tokens = object : IAuthTokenRepository {
            override fun load() = "t1"
            override fun save(token: String) {}
            override fun clear() {}
        }
        var sent = 0
        // A reflective Interceptor.Chain. Each proceed call is counted and throws IOException.
        // Every other method, request() included, returns a fresh request to a loopback URL.
        val chain = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Interceptor.Chain::class.java)) { _, method, _ ->
            if (method.name == "proceed") { sent++; throw IOException("connection reset") }
            Request.Builder().url("http://127.0.0.1/api/v1/message").build()
        } as Interceptor.Chain
        // The IOException must reach the caller as it is, and sent == 1 shows proceed was called
        // exactly once, with no retry after the failure.
        val error = runCatching { AuthorizationInterceptor(tokens) {}.intercept(chain) }.exceptionOrNull()
        assertTrue("$error", error is IOException)
        assertEquals(1, sent)
    }

    @Test fun daoSavesLoadsAndClearsOneUser() {
        // The in-memory database is discarded after the test. allowMainThreadQueries lets the DAO
        // run on the test thread instead of the executor.
        val dao = Room.inMemoryDatabaseBuilder(app, RoomDataDB::class.java).allowMainThreadQueries().build().roomIdWaiterUserDao()
        dao.save(RoomIdWaiterUserEntity("img", "Bob Member", "member@example.com", "+1", true, false, "", "", "", "", "",
            2.5, true, false, false, "u2", listOf("c1"), listOf("c1", "c2"), 3))
        // load must return the saved row; !! fails the test if it is null.
        val loaded = dao.load()!!
        assertEquals(listOf("member@example.com", 2.5, true, listOf("c1", "c2"), 3),
            listOf(loaded.email, loaded.balance, loaded.isNotifyedPush, loaded.scanCards, loaded.userPermissions))
        // clear returns the number of rows deleted, 1 here, after which load finds an empty table
        // and returns null.
        assertEquals(1, dao.clear())
        assertNull(dao.load())
    }

    // The app calls the server and the database off the main thread.
    private fun <T> offMainThread(call: () -> T): T = AppFunctionStackProvider.get().executor.submit(call).get()
}
