/*
 * Pairs the GraphQL Int scalar with kotlin.Int as a CustomScalarType that generated code can refer
 * to.
 */
package dev.galletra.shared.generated.type

import com.apollographql.apollo.api.CustomScalarType

/**
 * The `Int` scalar type represents non-fractional signed whole numeric values.
 */
public class GraphQLInt {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Int", "kotlin.Int")
  }
}
