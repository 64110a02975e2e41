/*
 * Checks GetInstancesQuery against the local stub server, and its response adapter against
 * hand-written JSON. The first test proves the filter by software and the mapping of every field.
 * The second pins how the adapter treats missing, null and unknown keys.
 */
package dev.galletra.shared.generated

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.jsonReader
import com.apollographql.apollo.api.obj
import dev.galletra.shared.generated.adapter.GetInstancesQuery_ResponseAdapter
import dev.galletra.shared.stubs.InstancesApiStub
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GetInstancesQueryTest {
    @Test
    fun fetchesOnlyThatSoftwaresNodesWithAllFields() {
        // The response outlives both the closed server and the closed client. execute hands back
        // failures on the response instead of throwing, so exception and errors are checked on its
        // fields.
        val response = InstancesApiStub().start().use { api ->
            ApolloClient.Builder().serverUrl(api.url).build().use { client ->
                runBlocking { client.query(GetInstancesQuery("mastodon")).execute() }
            }
        }
        assertNull(response.exception)
        assertNull(response.errors)
        assertEquals(
            listOf(
                GetInstancesQuery.Node("mastodon.example", 20000, 150000, "mastodon", "99.90", 1, null, 900000, "[\"activitypub\"]", 100),
                GetInstancesQuery.Node("toot.example", 40, 210, "mastodon", "95.00", null, null, 3100, null, 60),
            ),
            response.data?.nodes,
        )
    }

    @Test
    fun adapterKeepsNullEntriesLeavesMissingKeysNullAndSkipsUnknownKeys() {
        // Reads straight through the response adapter, with no client and no custom scalars.
        fun read(json: String) = GetInstancesQuery_ResponseAdapter.Data.obj()
            .fromJson(Buffer().writeUtf8(json).jsonReader(), CustomScalarAdapters.Empty)

        // A reply with no nodes key gives null nodes, and the unknown key is skipped along with
        // its nested array and object.
        assertEquals(GetInstancesQuery.Data(nodes = null), read("""{"other": [1, {"a": 2}]}"""))
        assertEquals(
            GetInstancesQuery.Data(
                listOf(null, GetInstancesQuery.Node("a.example", null, null, null, null, 3, null, null, null, 7)),
            ),
            read("""{"extra": {"b": 1}, "nodes": [null, {"unknown": [true], "score": 7, "domain": "a.example", "status": 3}]}"""),
        )
    }
}
