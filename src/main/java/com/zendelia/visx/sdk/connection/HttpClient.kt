/*
 * Performs one blocking HTTPS request and returns its status code, content type, method name and
 * whole body as a Response. Headers added through addHeader are copied onto each connection, and a
 * POST writes its body as UTF-8 before the status is read. For 200 and 201 the body comes from the
 * input stream; for any other status it comes from the error stream, or an empty stream if there
 * is none. The connection is disconnected in every case, including when reading throws.
 */
package com.zendelia.visx.sdk.connection

import com.zendelia.visx.sdk.logger.VISXLog
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.Charset
import java.util.HashMap
import javax.net.ssl.HttpsURLConnection

class HttpClient {

    var headers: MutableMap<String, String>? = null

    // timeout set to default 15 seconds
    var readTimeoutMs: Int = 15000

    @Throws(IOException::class)
    fun execute(method: HttpConnection.HttpMethod, uri: String?, body: String?): Response {
        val url = URL(uri)
        // Because of the cast to HttpsURLConnection, a uri with any scheme other than https fails
        // here with a ClassCastException.
        val con =  url.openConnection() as HttpsURLConnection
        headers?.keys?.forEach { key ->
            con.addRequestProperty(key, headers?.get(key))
        }
        con.requestMethod = method.name
        con.readTimeout = readTimeoutMs
        // The connect timeout is fixed at 10000 ms, while the read timeout follows readTimeoutMs,
        // which defaults to 15000 ms.
        con.connectTimeout = 10000
        if (method == HttpConnection.HttpMethod.POST) {
            con.doOutput = true
            con.outputStream.use {
                val input: ByteArray? = body?.toByteArray(Charset.forName("utf-8"))
                it.write(input, 0, input?.size ?: 0)
            }
        }
        try {
            var `in`: BufferedInputStream
            // Reading responseCode sends the request if it has not been sent yet and throws
            // IOException on network failure. The finally block still disconnects.
            val statusCode = con.responseCode
            val contentType = con.contentType
            if (con.responseCode == HttpsURLConnection.HTTP_OK || con.responseCode == HttpsURLConnection.HTTP_CREATED) {
                `in` = BufferedInputStream(con.inputStream)
                VISXLog.debug("HttpClient", "HttpClient ResponseCode 20X OK")
            } else {
                `in` = BufferedInputStream(con.errorStream ?: ByteArrayInputStream(ByteArray(0)))
                VISXLog.debug("HttpClient", "HttpClient ResponseCode NON-20X: ${con.responseCode}")
            }
            val reader = BufferedReader(InputStreamReader(`in`))
            val stBuilder = StringBuilder()
            var line:String? = null
            // readLine strips line endings and each line gets a single \n appended, so the body
            // always ends with a newline and CRLF endings become LF.
            while (reader.readLine().also { line = it } !=null){
                stBuilder.append(line).append("\n")
            }
            val html = stBuilder.toString()

            return Response(statusCode, html, contentType, method.name)
        } finally {
            con.disconnect()
        }
    }

    fun addHeader(key: String, value: String) {
        if (headers == null) {
            headers = HashMap()
        }
        headers!!.put(key, value)
    }

    inner class Response(var statusCode: Int?, var responseBody: String?, var contentType: String?, var requestType: String?)
}
