package dev.galletra.shared.model

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.apollographql.apollo.ApolloClient

/**
 * What the screens share: the client of the instances API and the software whose instances they list.
 */
class AppModel(
    val apolloClient: ApolloClient,
    val softwareName: String,
)

/**
 * Reading this without an enclosing provider throws instead of falling back to a default.
 */
val LocalAppModel: ProvidableCompositionLocal<AppModel> = compositionLocalOf {
    throw IllegalStateException("No app model provided!")
}
