// Stand-in for the three video sources' servers, which can't be reached from here: one small HTTP
// server that answers the app's two questions from a tab-separated catalog file given at start.
// Run by the tests and the README's start; alone, after a build:
//   java -cp target/classes:target/test-classes VideoServerKt stubs/catalog.tsv 8089

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Each catalog row is one episode: source, anime, voice id, title, dubbers, subtitles, quality,
 * episode number, video address. `/voices?source=&anime=` answers that anime's rows of that source
 * without their first two and last columns; `/video?source=&anime=&voice=&episode=` answers the
 * episode's video address.
 */
fun startVideoServer(catalog: File, port: Int): HttpServer {
    val rows = catalog.readLines().filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split('\t') }
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { exchange ->
        val query = exchange.requestURI.query.orEmpty().split('&')
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val found = rows.filter { it[0] == query["source"] && it[1] == query["anime"] }
        val answer = when (exchange.requestURI.path) {
            "/voices" -> found.joinToString("\n") { it.subList(2, 8).joinToString("\t") }
            "/video" -> found.firstOrNull { it[2] == query["voice"] && it[7] == query["episode"] }?.get(8)
            else -> null
        }
        val bytes = answer.orEmpty().toByteArray()
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    return server
}

fun main(args: Array<String>) {
    startVideoServer(File(args[0]), args[1].toInt())
}
