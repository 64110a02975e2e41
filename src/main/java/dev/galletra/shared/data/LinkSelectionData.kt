/*
 * Keeps one host's blocked flag as Compose state, seeded from the private "link_blocklist"
 * preferences with the host as key, and writes every change to both.
 */
package dev.galletra.shared.data

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * One domain of the blocklist and whether its links are blocked, saved on the device per host.
 */
class LinkSelectionData(
    val host: String,
    context: Context,
) {
    /**
     * A host that was never saved reads as false, not blocked.
     */
    private val linkBlockedStatus = mutableStateOf(preferences(context).getBoolean(host, false))

    fun getLinkBlockedStatusAsState(): State<Boolean> = linkBlockedStatus

    suspend fun updateLinkBlockedStatus(context: Context, blocked: Boolean) {
        linkBlockedStatus.value = blocked
        // apply writes to disk in the background, but later reads of these preferences in the same
        // process see the new value at once.
        preferences(context).edit().putBoolean(host, blocked).apply()
    }

    private fun preferences(context: Context) =
        context.getSharedPreferences("link_blocklist", Context.MODE_PRIVATE)
}
