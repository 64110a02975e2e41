// Stand-in for the instances GraphQL API (https://api.fediverse.observer/), which can't be reached
// here: a GraphQL endpoint on 127.0.0.1, on a free port, where graphql-java runs each request
// against instances.graphqls and answers from the nodes in instances.json, filtered by software.
package dev.galletra.shared.stubs

import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.buildJsonString
import com.apollographql.apollo.api.json.jsonReader
import com.sun.net.httpserver.HttpServer
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import okio.buffer
import okio.source
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress

@Suppress("UNCHECKED_CAST")
class InstancesApiStub : AutoCloseable {
    /**
     * Unlike the live instances API, whose data changes over time, every request here is answered
     * from the fixed nodes read once from instances.json, so tests see the same hosts in the same
     * order on each run.
     */
    private val nodes = readJson(File("stubs/instances.json").inputStream()) as List<Map<String, Any?>>

    private val graphQL = GraphQL.newGraphQL(
        SchemaGenerator().makeExecutableSchema(
            SchemaParser().parse(File("stubs/instances.graphqls")),
            RuntimeWiring.newRuntimeWiring().type("Query") { type ->
                type.dataFetcher("nodes") { env ->
                    nodes.filter { it["softwarename"] == env.getArgument<String>("softwarename") }
                }
            }.build(),
        )
    ).build()

    // Bound now; connections made before start() wait in the backlog until then.
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val request = readJson(exchange.requestBody) as Map<String, Any?>
            val result = graphQL.execute(
                ExecutionInput.newExecutionInput()
                    .query(request["query"] as String)
                    .operationName(request["operationName"] as String?)
                    .variables(request["variables"] as Map<String, Any?>? ?: emptyMap())
            )
            val body = buildJsonString {
                AnyAdapter.toJson(this, CustomScalarAdapters.Empty, result.toSpecification())
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun start() = apply { server.start() }

    override fun close() = server.stop(0)

    private fun readJson(input: InputStream) = input.source().buffer().use { AnyAdapter.fromJson(it.jsonReader(), CustomScalarAdapters.Empty) }
}
