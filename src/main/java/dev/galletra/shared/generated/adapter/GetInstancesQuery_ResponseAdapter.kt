/*
 * Converts the JSON response of the instances query to GetInstancesQuery.Data and back. Data
 * handles the top-level "nodes" array and passes each element to Node, which fills ten nullable
 * properties by matching JSON keys against its RESPONSE_NAMES. Reading follows the keys, so their
 * order in the JSON does not matter. Writing emits every key in one fixed order, nulls included.
 */
package dev.galletra.shared.generated.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import dev.galletra.shared.generated.GetInstancesQuery

public object GetInstancesQuery_ResponseAdapter {
  public object Data : Adapter<GetInstancesQuery.Data> {
    /**
     * The index of a name in this list is what selectName returns, so the list must stay aligned
     * with the branches in fromJson.
     */
    public val RESPONSE_NAMES: List<String> = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetInstancesQuery.Data {
      // Stays null when the response has no "nodes" key, so a missing array and an explicit null
      // both yield Data(nodes = null).
      var _nodes: List<GetInstancesQuery.Node?>? = null

      while(true) {
        // Returns the index of the next listed key; any other result ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // The adapter chain is built inside out. obj reads each element through Node, the inner
          // nullable allows null elements, list reads the array, and the outer nullable allows the
          // whole array to be null. For example, [null, {"domain": "a"}] becomes [null,
          // Node(domain = "a", every other property null)].
          0 -> _nodes = Node.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return GetInstancesQuery.Data(
        nodes = _nodes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: GetInstancesQuery.Data
    ) {
      // Only the name and value are written here; opening and closing the enclosing object is left
      // to the caller.
      writer.name("nodes")
      // Uses the same chain as fromJson, so a null list is written as null and null elements as
      // nulls inside the array.
      Node.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }

  public object Node : Adapter<GetInstancesQuery.Node> {
    /**
     * Position n in this list matches branch n in fromJson. For example, "status" at index 5 fills
     * status.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "domain",
      "active_users_monthly",
      "total_users",
      "softwarename",
      "uptime_alltime",
      "status",
      "date_diedoff",
      "local_posts",
      "protocols",
      "score"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetInstancesQuery.Node {
      // Every local starts as null, so any key absent from the response leaves that property null
      // in the returned Node.
      var domain: String? = null
      var active_users_monthly: Int? = null
      var total_users: Int? = null
      var softwarename: String? = null
      var uptime_alltime: String? = null
      var status: Int? = null
      var date_diedoff: String? = null
      var local_posts: Int? = null
      var protocols: String? = null
      var score: Int? = null

      while(true) {
        // If a key occurs twice, the later read overwrites the earlier value.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> domain = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> active_users_monthly = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> total_users = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> softwarename = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> uptime_alltime = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> status = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          6 -> date_diedoff = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          7 -> local_posts = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> protocols = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> score = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetInstancesQuery.Node(
        domain = domain,
        active_users_monthly = active_users_monthly,
        total_users = total_users,
        softwarename = softwarename,
        uptime_alltime = uptime_alltime,
        status = status,
        date_diedoff = date_diedoff,
        local_posts = local_posts,
        protocols = protocols,
        score = score
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: GetInstancesQuery.Node
    ) {
      // All ten properties are written even when null, so a key that was missing on input comes
      // back as an explicit null.
      writer.name("domain")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.domain)
      writer.name("active_users_monthly")
      NullableIntAdapter.toJson(writer, customScalarAdapters,
          value.active_users_monthly)
      writer.name("total_users")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.total_users)
      writer.name("softwarename")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.softwarename)
      writer.name("uptime_alltime")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.uptime_alltime)
      writer.name("status")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.status)
      writer.name("date_diedoff")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.date_diedoff)
      writer.name("local_posts")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.local_posts)
      writer.name("protocols")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.protocols)
      writer.name("score")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.score)
    }
  }
}
