// Stand-in for the video sources' servers, which can't be reached from here. Started by the tests;
// alone, after a build: java -cp target/classes:target/test-classes VideoServerKt stubs/catalog.tsv 8089

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/** `/voices?source=&anime=` answers columns 3 to 8 of the anime's rows, `/video?…&voice=&episode=` column 9. */
fun startVideoServer(catalog: File, port: Int): HttpServer {
    val rows = catalog.readLines().filter { !it.startsWith("#") }.map { it.split('\t') }
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { exchange ->
        val query = exchange.requestURI.query.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val found = rows.filter { it[0] == query["source"] && it[1] == query["anime"] }
        val answer = when (exchange.requestURI.path) {
            "/voices" -> found.joinToString("\n") { it.subList(2, 8).joinToString("\t") }
            else -> found.firstOrNull { it[2] == query["voice"] && it[7] == query["episode"] }?.get(8)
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
