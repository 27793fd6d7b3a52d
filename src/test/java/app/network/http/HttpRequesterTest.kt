/*
 * Checks that HttpRequester's get and post both throw IllegalArgumentException for an empty
 * address before any call starts. It then checks that activeCall is null afterwards, so a failed
 * build leaves no call recorded to block the next request.
 */
package app.network.http

import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpRequesterTest {

    // The server addresses are hidden, so empty: a signed request fails in the request builder and leaves the
    // requester free for the next one.
    @Test
    fun requestToTheHiddenAddressFailsBeforeItIsSent() {
        val requester = HttpRequester()
        assertThrows(IllegalArgumentException::class.java) { requester.get("") {} }
        assertThrows(IllegalArgumentException::class.java) { requester.post("", "{}") {} }
        assertNull(requester.activeCall)
    }
}
