package dev.galletra.shared

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import dev.galletra.shared.model.LocalAppModel
import dev.galletra.shared.stubs.InstancesApiStub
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
import org.robolectric.annotation.GraphicsMode
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LinkBlocklistScreenTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val spinner = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
    private val allHosts = listOf("feddit.example", "lemmy.example", "gone.example", "quiet.example")

    private fun launch(api: InstancesApiStub) = launch(api.url)

    private fun launch(apiUrl: String) = ActivityScenario.launch<MainActivity>(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_API_URL, apiUrl)
    )

    private val searchResults = hasAnyAncestor(isDialog())

    private fun hosts(where: SemanticsMatcher = hasClickAction()) =
        composeRule.onAllNodes(where and hasClickAction() and !hasSetTextAction())
            .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }

    private fun awaitList() = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(spinner).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun opensWithSpinnerThenDomainsInStatusOrderEachOnce() {
        InstancesApiStub().use { api ->
            launch(api).use {
                composeRule.onNode(spinner).assertExists()
                assertEquals(emptyList<String>(), hosts())
                api.start()
                awaitList()
                assertEquals(allHosts, hosts())
            }
        }
    }

    @Test
    fun failedCallKeepsSpinner() {
        val closedPort = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        launch("http://127.0.0.1:$closedPort/").use {
            composeRule.waitForIdle()
            Thread.sleep(1_000)
            composeRule.onNode(spinner).assertExists()
            assertEquals(emptyList<String>(), hosts())
        }
    }

    @Test
    fun searchKeepsHostsContainingQueryIgnoringCaseAndSubmitCollapses() {
        InstancesApiStub().start().use { api ->
            launch(api).use {
                awaitList()
                composeRule.onAllNodes(hasSetTextAction())[0].performTextInput("LEMMY")
                assertEquals(listOf("lemmy.example"), hosts(searchResults))
                composeRule.onNode(hasSetTextAction() and searchResults).performTextReplacement("  ")
                assertEquals(allHosts, hosts(searchResults))
                composeRule.onNode(hasSetTextAction() and searchResults).performImeAction()
                composeRule.onNode(isDialog()).assertDoesNotExist()
                assertEquals(allHosts, hosts())
            }
        }
    }

    @Test
    fun tappingRowFlipsSwitchAndSavedStateAcrossStarts() {
        InstancesApiStub().start().use { api ->
            launch(api).use {
                awaitList()
                assertTrue(composeRule.switchIsOn("gone.example"))
                composeRule.onNodeWithText("gone.example").performClick()
                assertFalse(composeRule.switchIsOn("gone.example"))
                assertTrue(composeRule.switchIsOn("lemmy.example"))
            }
            launch(api).use {
                awaitList()
                assertFalse(composeRule.switchIsOn("gone.example"))
                composeRule.onNodeWithText("gone.example").performClick()
                assertTrue(composeRule.switchIsOn("gone.example"))
            }
        }
    }

    @Test
    fun readingAppModelWithoutProviderThrows() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val error = assertThrows(IllegalStateException::class.java) {
            activity.setContent { LocalAppModel.current }
            shadowOf(activity.mainLooper).idle()
        }
        assertEquals("No app model provided!", error.message)
    }
}
