/*
 * Calls the API manager against the test backend and checks what its Resource carries. It expects
 * the body on success, a 401 that maps to an invalid-token message, and a 400 body read as the
 * field's message.
 */
package com.selvidor.mooveetapi.network

import android.os.AsyncTask
import com.galnolix.cocoontemplate.Interactor.BaseInteractor
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.TestBackend
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MooveetApiManagerTest {
    private val api = MooveetApiManager().init()
    /**
     * JUnit makes a new instance for each test, so this starts null every time and is set once by
     * the callback.
     */
    private var result: Resource<String>? = null

    @Before
    fun setUp() {
        TestBackend.start()
        // Clearing SData leaves no token unless a test sets one.
        SData.clear()
    }

    /**
     * Starts the task on the thread pool and blocks until the callback fills result, then returns
     * it.
     */
    private fun run(task: AsyncTask<Void, Void, *>): Resource<String> {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        TestBackend.waitFor { result != null }
        return result!!
    }

    @Test
    fun successDeliversTheBody() {
        val resource = run(api.RequestCountries("test") { result = it })

        assertEquals(Resource.Status.SUCCESS, resource.status)
        assertEquals(true, JSONArray(resource.data).length() > 0)
    }

    @Test
    fun refusedTokenDeliversInvalidToken() {
        SData.token = "not-a-token"
        val resource = run(api.RequestConfirmedOrder("test") { result = it })

        assertEquals(Resource.Status.ERROR, resource.status)
        assertEquals(401, resource.statusCode)
        assertEquals("Invalid token.", BaseInteractor().getErrorMessage(resource.message, resource.statusCode))
    }

    @Test
    fun serverErrorBodyIsReadAsTheFieldMessage() {
        // The two new passwords differ, so the server refuses the change with a 400.
        val resource = run(api.RequestToChangePassword("admin-pass-1", "new-pass-11", "other-pass-22",
            TestBackend.ADMIN_TOKEN, "test") { result = it })

        assertEquals(400, resource.statusCode)
        assertEquals("The two password fields didn't match.",
            BaseInteractor().getErrorMessage(resource.message, resource.statusCode))
    }
}
