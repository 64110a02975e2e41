// Stands in for the phone's launcher: the phone here is Robolectric. Starts the stand-in
// instances API, starts MainActivity pointed at it, waits until the domain list shows, prints
// each host with its switch state and saves a picture of the screen as target/screen.png.
// Run it by name: mvn test -Dtest=PhoneLauncher
package dev.galletra.shared.stubs

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import dev.galletra.shared.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneLauncher {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun launch() {
        // A phone's launcher sends ACTION_MAIN in CATEGORY_LAUNCHER with no extras.
        // launchMainActivity instead sends an explicit intent with neither, and sets
        // EXTRA_API_URL, so the activity queries this local server rather than the address in its
        // resources.
        InstancesApiStub().start().use { api ->
            launchMainActivity(api.url).use {
                composeRule.awaitDomainList()
                composeRule.hosts().forEach { host ->
                    println("$host: switch ${if (composeRule.switchIsOn(host)) "on" else "off (links blocked)"}")
                }
                File("target/screen.png").outputStream().use {
                    composeRule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
        }
    }
}

/** Starts MainActivity pointed at the instances API at [apiUrl]. */
fun launchMainActivity(apiUrl: String): ActivityScenario<MainActivity> = ActivityScenario.launch(
    Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        .putExtra(MainActivity.EXTRA_API_URL, apiUrl)
)

/** The domain list's loading spinner. */
val loadingSpinner = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)

/** Waits until the spinner is gone and the domain list shows. */
fun ComposeTestRule.awaitDomainList() = waitUntil(10_000) {
    onAllNodes(loadingSpinner).fetchSemanticsNodes().isEmpty()
}

/** The hosts of the domain rows that [where] matches, top to bottom. */
fun ComposeTestRule.hosts(where: SemanticsMatcher = hasClickAction()) =
    onAllNodes(where and hasClickAction() and !hasSetTextAction())
        .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }

/**
 * Whether the switch in the row of [host] is on, read from the screen: the switch has no state
 * of its own in the semantics tree, and only an on switch fills its track with the violet primary.
 */
fun ComposeTestRule.switchIsOn(host: String): Boolean {
    val row = onNodeWithText(host).captureToImage().toPixelMap()
    val violet = (0 until row.width).sumOf { x -> (0 until row.height).count { y -> row[x, y].let { it.blue - it.green > 0.15f } } }
    return violet > 100
}
