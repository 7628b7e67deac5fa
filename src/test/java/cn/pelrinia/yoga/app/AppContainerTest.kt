/*
 * Checks that the application's dependency container supplies a working user service to the login
 * data source, against a backend started once for the class. One test logs in with a correct
 * password and expects a success carrying a token and the same phone. The other sends a wrong
 * password and expects a failure holding an API error with a non-empty message.
 */
package cn.pelrinia.yoga.app

import androidx.test.core.app.ApplicationProvider
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.Errors
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.login.di.LoginRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/** The app's container, through its real modules, hands a data source the backend service. */
@RunWith(RobolectricTestRunner::class)
class AppContainerTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.start() }
    }

    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the container is read only when a test first uses the source, after the class-level
     * backend start.
     */
    private val source by lazy { LoginRemoteDataSource(app.kodein.direct.instance<UserService>()) }

    @Test
    fun passwordLoginReachesTheBackendAndItsReplyIsUnwrapped() = runBlocking {
        val result = source.toLoginInternal("13800000001", "123456", "")
        assertTrue(result.toString(), result is Results.Success)
        val login = (result as Results.Success).data
        assertTrue(login.token.isNotEmpty())
        assertEquals("13800000001", login.phone)
    }

    @Test
    fun aRefusalBecomesAnApiErrorWithTheServersMessage() = runBlocking {
        val result = source.toLoginInternal("13800000001", "wrong", "")
        val error = (result as Results.Failure).error
        assertTrue(error is Errors.ApiError)
        assertTrue(error.message.isNotEmpty())
    }
}
