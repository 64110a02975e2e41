/*
 * Builds one AppModel when the activity is created, from an Apollo client for the instances API
 * and the software name in the string resources. It provides that model through LocalAppModel
 * around the blocklist layout. Reading LocalAppModel without a provider throws, so this wrapper
 * must stay around every composable that reads it.
 */
package dev.galletra.shared

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.apollographql.apollo.ApolloClient
import dev.galletra.shared.components.LinkBlocklistLayout
import dev.galletra.shared.model.AppModel
import dev.galletra.shared.model.LocalAppModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The API's address comes from the settings unless the starting intent names another.
        val apiUrl = intent.getStringExtra(EXTRA_API_URL) ?: getString(R.string.instances_api_url)
        val appModel = AppModel(
            ApolloClient.Builder().serverUrl(apiUrl).build(),
            getString(R.string.software_name),
        )
        setContent {
            CompositionLocalProvider(LocalAppModel provides appModel) {
                LinkBlocklistLayout(modifier = Modifier.fillMaxSize())
            }
        }
    }

    companion object {
        /**
         * Tests set this extra to a loopback address so the activity queries a local server.
         */
        const val EXTRA_API_URL = "dev.galletra.shared.API_URL"
    }
}
