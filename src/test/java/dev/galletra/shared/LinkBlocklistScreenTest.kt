/*
 * Robolectric tests that launch MainActivity against a local InstancesApiStub and check the screen
 * through semantics. They cover the loading spinner, the row order, search inside a dialog, switch
 * state read from pixels, and the blocked flag kept across launches. Each test owns its server and
 * its activity scenario and closes both through use.
 */
package dev.galletra.shared

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import dev.galletra.shared.model.LocalAppModel
import dev.galletra.shared.stubs.InstancesApiStub
import dev.galletra.shared.stubs.awaitDomainList
import dev.galletra.shared.stubs.hosts
import dev.galletra.shared.stubs.launchMainActivity
import dev.galletra.shared.stubs.loadingSpinner
import dev.galletra.shared.stubs.switchIsOn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LinkBlocklistScreenTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * The hosts the stub's data should produce after sorting by status and dropping repeated
     * domains, in screen order.
     */
    private val allHosts = listOf("feddit.example", "lemmy.example", "gone.example", "quiet.example")

    /**
     * Matches only nodes inside the search dialog, so hosts(searchResults) reads the result list
     * and not the rows behind it.
     */
    private val searchResults = hasAnyAncestor(isDialog())

    @Test
    fun opensWithSpinnerThenDomainsInStatusOrderEachOnce() {
        // The server is bound but not started, so the app's request waits in the backlog. This
        // keeps the spinner up long enough to assert it, until start() lets the reply through.
        InstancesApiStub().use { api ->
            launchMainActivity(api.url).use {
                composeRule.onNode(loadingSpinner).assertExists()
                assertEquals(emptyList<String>(), composeRule.hosts())
                api.start()
                composeRule.awaitDomainList()
                assertEquals(allHosts, composeRule.hosts())
            }
        }
    }

    @Test
    fun failedCallKeepsSpinner() {
        // Binds a free loopback port and closes it at once, leaving a port where nothing listens,
        // so the query fails with a connection error.
        val closedPort = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        launchMainActivity("http://127.0.0.1:$closedPort/").use {
            composeRule.waitForIdle()
            // waitForIdle does not wait for the network call, so the sleep gives the failed
            // request time to end before the test checks that the spinner stays.
            Thread.sleep(1_000)
            composeRule.onNode(loadingSpinner).assertExists()
            assertEquals(emptyList<String>(), composeRule.hosts())
        }
    }

    @Test
    fun searchKeepsHostsContainingQueryIgnoringCaseAndSubmitCollapses() {
        InstancesApiStub().start().use { api ->
            launchMainActivity(api.url).use {
                composeRule.awaitDomainList()
                // The first text field is the search bar on the main screen. Typing into it brings
                // up the results dialog, and the upper-case query still matches lemmy.example.
                composeRule.onAllNodes(hasSetTextAction())[0].performTextInput("LEMMY")
                assertEquals(listOf("lemmy.example"), composeRule.hosts(searchResults))
                // A query of only spaces is treated like an empty one, so all four hosts come
                // back.
                composeRule.onNode(hasSetTextAction() and searchResults).performTextReplacement("  ")
                assertEquals(allHosts, composeRule.hosts(searchResults))
                // Submitting from the keyboard closes the dialog and leaves the full list on the
                // main screen.
                composeRule.onNode(hasSetTextAction() and searchResults).performImeAction()
                composeRule.onNode(isDialog()).assertDoesNotExist()
                assertEquals(allHosts, composeRule.hosts())
            }
        }
    }

    @Test
    @Config(qualifiers = "h240dp")
    fun searchOpensAtTopWhileListBelowIsScrolled() {
        InstancesApiStub().start().use { api ->
            launchMainActivity(api.url).use {
                composeRule.awaitDomainList()
                composeRule.onNode(hasScrollToIndexAction()).performScrollToIndex(3)
                composeRule.onNode(hasSetTextAction()).performClick()
                // The first host must be visible in the dialog, which shows that the results start
                // at the top and do not take on the scroll of the list behind them.
                composeRule.onNode(hasText("feddit.example") and searchResults).assertIsDisplayed()
            }
        }
    }

    @Test
    fun tappingRowFlipsSwitchAndSavedStateAcrossStarts() {
        InstancesApiStub().start().use { api ->
            launchMainActivity(api.url).use {
                composeRule.awaitDomainList()
                // gone.example starts with its switch on, and one tap turns it off. lemmy.example
                // stays on, so a tap changes only its own row.
                assertTrue(composeRule.switchIsOn("gone.example"))
                composeRule.onNodeWithText("gone.example").performClick()
                assertFalse(composeRule.switchIsOn("gone.example"))
                assertTrue(composeRule.switchIsOn("lemmy.example"))
            }
            // The second launch reads the preferences the first one wrote, so the switch is still
            // off; tapping again turns it back on.
            launchMainActivity(api.url).use {
                composeRule.awaitDomainList()
                assertFalse(composeRule.switchIsOn("gone.example"))
                composeRule.onNodeWithText("gone.example").performClick()
                assertTrue(composeRule.switchIsOn("gone.example"))
            }
        }
    }

    @Test
    fun readingAppModelWithoutProviderThrows() {
        // A plain ComponentActivity with no provider, so reading LocalAppModel falls back to its
        // default, which throws.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val error = assertThrows(IllegalStateException::class.java) {
            activity.setContent { LocalAppModel.current }
            // Idling the main looper runs the pending composition, so the error is raised inside
            // assertThrows.
            shadowOf(activity.mainLooper).idle()
        }
        assertEquals("No app model provided!", error.message)
    }
}
