/*
 * Shows the domains whose links can be blocked, each with a toggle, plus a search bar that expands
 * into a full-screen filtered list. The layout collects the domains as state and shows a wavy
 * progress indicator while that list is empty. Once it has items, a collapsed search bar sits
 * above the full list, and expanding the bar shows the same rows filtered by the typed text. One
 * search bar state and one text field state drive both input fields and the filter. Each row reads
 * its own blocked status as state and flips it in a coroutine when clicked.
 */
package dev.galletra.shared.components

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.CircularWavyProgressIndicator
import androidx.compose.material3.ExpandedFullScreenSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSearchBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dev.galletra.shared.R
import dev.galletra.shared.data.LinkSelectionData
import dev.galletra.shared.util.collectAvailableDomainsSortedByStatus
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun LinkBlocklistLayout(
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()

    val searchBarState = rememberSearchBarState()
    val textFieldState = rememberTextFieldState()

    // One input-field lambda is handed to both the collapsed and the full-screen search bar, so
    // both edit the same text and share one expand or collapse state.
    val inputField = @Composable {
        SearchBarDefaults.InputField(
            textFieldState,
            searchBarState = searchBarState,
            onSearch = {
                scope.launch {
                    // Submitting a search only collapses the full-screen bar; the animation
                    // suspends, so it runs in the remembered scope.
                    searchBarState.animateToCollapsed()
                }
            },
            placeholder = { Text(text = stringResource(id = R.string.search_domains_placeholder)) },
        )
    }

    val domains = collectAvailableDomainsSortedByStatus()

    // Remembered without keys, the derived state reruns when the text or domains.value it reads
    // change. A blank query, including one made only of spaces, yields the whole list. Otherwise
    // hosts are matched ignoring case, so "EXA" keeps "example.com".
    val filteredDomains = remember {
        derivedStateOf {
            if (textFieldState.text.isBlank()) {
                domains.value
            } else {
                domains.value.filter { data ->
                    data.host.contains(textFieldState.text, true)
                }
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The indicator shows whenever the collected list is empty, and the content fades in once
        // the list has items.
        Crossfade(
            domains.value.isEmpty(),
            modifier = Modifier.matchParentSize(),
            label = "domains_crossfade"
        ) { isEmpty ->
            if (isEmpty) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularWavyProgressIndicator()
                }
            } else {
                // This state lives inside the non-empty branch, so the main list's scroll position
                // is created afresh each time the list comes back from empty.
                val lazyListState = rememberLazyListState()

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SearchBar(
                        state = searchBarState,
                        inputField = inputField,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp)
                    )
                    ExpandedFullScreenSearchBar(
                        state = searchBarState,
                        inputField = inputField
                    ) {
                        // Only the filtered rows appear here, and they are rebuilt as the query
                        // changes; weight lets the list take the height left under the input
                        // field.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp)
                                .weight(1f),
                            state = rememberLazyListState(),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Rows are keyed by host, so hosts must be unique in the list, since a
                            // lazy list rejects duplicate keys.
                            items(
                                filteredDomains.value,
                                key = { it.host },
                            ) { item ->
                                LinkBlocklistItem(
                                    item,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 12.dp)
                                        .animateItem(),
                                )
                            }
                        }
                    }

                    // The main list always shows every domain, unfiltered, and takes the height
                    // left below the search bar.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        state = lazyListState,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        items(
                            domains.value,
                            key = { it.host },
                        ) { item ->
                            LinkBlocklistItem(
                                item,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 12.dp)
                                    .animateItem(),
                            )
                        }
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun LinkBlocklistItem(
    domain: LinkSelectionData,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // The blocked status is observed as state, so the switch redraws when the stored status
    // changes.
    val linkBlockedStatus = domain.getLinkBlockedStatusAsState()

    // The row and its switch share one interaction source, so pressing the row also shows press
    // feedback on the switch.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    ListItem(
        content = { Text(text = domain.host) },
        onClick = {
            scope.launch {
                // Writes the inverse of the current value: a blocked domain (true) is saved as
                // false, and its switch then turns on.
                domain.updateLinkBlockedStatus(context, !linkBlockedStatus.value)
            }
        },
        modifier = modifier,
        trailingContent = {
            // The switch is on when the domain is not blocked.
            Switch(
                checked = !linkBlockedStatus.value,
                onCheckedChange = null,
                interactionSource = interactionSource,
            )
        },
        colors = ListItemDefaults.colors(
            containerColor = Color.Transparent,
        ),
        interactionSource = interactionSource,
    )
}
