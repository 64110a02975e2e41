/*
 * Apollo query that asks the instances API for every node of one software, passed by name, and
 * parses the reply into Data. The client sends OPERATION_DOCUMENT with the name written as the
 * only variable. It reads the JSON answer through the generated response adapter into a list of
 * nullable Node rows, which the domain list turns into hosts.
 */
package dev.galletra.shared.generated

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import dev.galletra.shared.generated.adapter.GetInstancesQuery_ResponseAdapter
import dev.galletra.shared.generated.selections.GetInstancesQuerySelections
import kotlin.Boolean
import kotlin.Int
import kotlin.String
import kotlin.collections.List

public data class GetInstancesQuery(
  public val name: String,
) : Query<GetInstancesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Writes the single variable as "name" inside the variables object the caller has already
    // opened. The document declares it String!, which the non-null Kotlin type matches, so a null
    // name can't be sent.
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, name)
  }

  /**
   * obj() wraps the generated field adapter so that it reads Data from a whole JSON object; the
   * adapter test reads replies this way without a client.
   */
  override fun adapter(): Adapter<Data> = GetInstancesQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = dev.galletra.shared.generated.type.Query.type
  )
  .selections(selections = GetInstancesQuerySelections.__root)
  .build()

  /**
   * nodes is null when the reply has no nodes key, and the list may hold null entries, so callers
   * must drop both.
   */
  public data class Data(
    public val nodes: List<Node?>?,
  ) : Query.Data

  /**
   * Every field may be null, and a key the reply leaves out also reads as null. uptime_alltime and
   * protocols arrive as text, such as "99.90" and "[\"activitypub\"]", not as numbers or lists.
   */
  public data class Node(
    public val domain: String?,
    public val active_users_monthly: Int?,
    public val total_users: Int?,
    public val softwarename: String?,
    public val uptime_alltime: String?,
    public val status: Int?,
    public val date_diedoff: String?,
    public val local_posts: Int?,
    public val protocols: String?,
    public val score: Int?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "618dc406dcef932ec019c9f301067f5985e33edb0fd2fac1c7dd7096bf28f4c9"

    /**
     * The minimized GraphQL document being sent to the server to save a few bytes.
     * The un-minimized version is:
     *
     * query GetInstances($name: String!) {
     *   nodes(softwarename: $name, ignoreblacklist: true) {
     *     domain
     *     active_users_monthly
     *     total_users
     *     softwarename
     *     uptime_alltime
     *     status
     *     date_diedoff
     *     local_posts
     *     protocols
     *     score
     *   }
     * }
     */
    public val OPERATION_DOCUMENT: String
      get() =
          "query GetInstances(${'$'}name: String!) { nodes(softwarename: ${'$'}name, ignoreblacklist: true) { domain active_users_monthly total_users softwarename uptime_alltime status date_diedoff local_posts protocols score } }"

    /**
     * Sent as operationName with each request and must match the name inside the document, which a
     * server uses to pick the operation to run.
     */
    public const val OPERATION_NAME: String = "GetInstances"
  }
}
