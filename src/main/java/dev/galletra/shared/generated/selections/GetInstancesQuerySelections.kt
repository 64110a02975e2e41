/*
 * Describes the selection set of the instances query as CompiledField trees. The root has one
 * "nodes" field with two arguments, and the ten scalar sub-fields are requested for each node. The
 * sub-field names and scalar types match the keys and adapters used by the response adapter.
 */
package dev.galletra.shared.generated.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import dev.galletra.shared.generated.type.GraphQLInt
import dev.galletra.shared.generated.type.GraphQLString
import dev.galletra.shared.generated.type.Node
import dev.galletra.shared.generated.type.Query

public object GetInstancesQuerySelections {
  /**
   * These are the ten scalar fields requested for each node, in the same order as the response
   * adapter's name list.
   */
  private val __nodes: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "domain",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "active_users_monthly",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "total_users",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "softwarename",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "uptime_alltime",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "status",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "date_diedoff",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "local_posts",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "protocols",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "score",
      type = GraphQLInt.type
    )
    .build()
  )

  /**
   * This is the only root field. It is typed as a list of Node, and its sub-selections come from
   * __nodes.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "nodes",
      type = Node.type.list()
      )
    .arguments(listOf(
      CompiledArgument.Builder(Query.__nodes_ignoreblacklist).value(true)
      .build(),
      CompiledArgument.Builder(Query.__nodes_softwarename).value(CompiledVariable("name"))
      .build()
    ))
    .selections(__nodes)
    .build()
  )
}
