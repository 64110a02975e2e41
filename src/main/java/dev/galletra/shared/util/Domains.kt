/*
 * Runs the instances query once for each app model and turns the nodes into per-host
 * LinkSelectionData held in Compose state. The result replaces the empty list in one step, so
 * readers see either nothing or the whole sorted list.
 */
package dev.galletra.shared.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import dev.galletra.shared.data.LinkSelectionData
import dev.galletra.shared.generated.GetInstancesQuery
import dev.galletra.shared.model.LocalAppModel

/**
 * The domains of the app model's software, one entry per host, lowest status first and missing
 * status last. Stays empty until the instances API answers, and when the call fails.
 */
@Composable
fun collectAvailableDomainsSortedByStatus(): State<List<LinkSelectionData>> {
    val appModel = LocalAppModel.current
    val context = LocalContext.current
    val domains = remember { mutableStateOf(emptyList<LinkSelectionData>()) }
    LaunchedEffect(appModel) {
        val response = appModel.apolloClient.query(GetInstancesQuery(appModel.softwareName)).execute()
        // Nodes with statuses 3, null, 1 and 1 again for the first domain come out as that domain,
        // then the status-3 host, then the null one. distinct keeps a domain's first place, and
        // nodes without a domain are dropped.
        domains.value = response.data?.nodes.orEmpty().filterNotNull()
            .sortedWith(compareBy(nullsLast<Int>()) { it.status })
            .mapNotNull { it.domain }
            .distinct()
            .map { LinkSelectionData(it, context) }
    }
    return domains
}
