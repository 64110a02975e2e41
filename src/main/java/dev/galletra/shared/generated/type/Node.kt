/*
 * Gives the Node object type a name so selections can reference it as a field type.
 */
package dev.galletra.shared.generated.type

import com.apollographql.apollo.api.Fragment
import com.apollographql.apollo.api.ObjectType

public class Node {
  public interface Data : Fragment.Data

  public companion object {
    public val type: ObjectType = ObjectType.Builder(
        name = "Node"
    ).build()
  }
}
