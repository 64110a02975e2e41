/*
 * Holds the Query object type together with the argument definitions of its "nodes" field. The
 * selections file refers to these definitions when it attaches argument values.
 */
package dev.galletra.shared.generated.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.Fragment
import com.apollographql.apollo.api.ObjectType

public class Query {
  public interface Data : Fragment.Data

  public companion object {
    /**
     * Each definition only carries the argument name that appears in the request.
     */
    public val __nodes_softwarename: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder(name = "softwarename").build()

    public val __nodes_ignoreblacklist: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder(name = "ignoreblacklist").build()

    public val type: ObjectType = ObjectType.Builder(
        name = "Query"
    ).build()
  }
}
