// Stand-in for Light Addon's content server: serves each project's items and ad-unit settings
// (<data>/projects/<projectId>/items.json, adunit.json) and the image and asset files they point to.
package contentserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class ContentServer(private val dataDir: File, port: Int) {
  private val server = HttpServer.create(InetSocketAddress(port), 0)

  val port: Int get() = server.address.port

  init {
    server.createContext("/") { exchange ->
      val file = File(dataDir, exchange.requestURI.path)
      if (file.isFile) {
        exchange.sendResponseHeaders(200, file.length())
        file.inputStream().use { it.copyTo(exchange.responseBody) }
      } else {
        exchange.sendResponseHeaders(404, -1)
      }
      exchange.close()
    }
    server.start()
  }

  fun stop() = server.stop(0)

  companion object {
    // Arguments: <port> <data folder>
    @JvmStatic
    fun main(args: Array<String>) {
      val server = ContentServer(File(args[1]), args[0].toInt())
      println("Content server on port ${server.port}, serving ${args[1]}")
    }
  }
}
