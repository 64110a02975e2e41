/*
 * Pairs the GraphQL String scalar with kotlin.String as a CustomScalarType for generated code.
 */
package dev.galletra.shared.generated.type

import com.apollographql.apollo.api.CustomScalarType

/**
 * The `String` scalar type represents textual data.
 */
public class GraphQLString {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("String", "kotlin.String")
  }
}
