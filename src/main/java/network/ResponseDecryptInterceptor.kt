/*
 * Post-processes successful responses. When the encryptor's header marks the body as encrypted,
 * the body is decrypted with AES/CBC; the decoder then decompresses it, and the response is
 * rebuilt around the resulting bytes. Failed responses are returned untouched.
 */
package network

import app.crypto.GzipResponseDecoder
import app.crypto.RequestEncryptor
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import javax.crypto.Cipher

class ResponseDecryptInterceptor(
    val encryption: RequestEncryptor?,
    val responseTransformer: GzipResponseDecoder?
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        if (response.isSuccessful) {
            val newRes = response.newBuilder()
            var outputBytes: ByteArray? = null
            var type = response.header("Content-Type")
            // A missing Content-Type defaults to JSON, so the rebuilt body always has a media
            // type.
            if (type.isNullOrEmpty()) {

                type = "application/json"
            }

            val enc = encryption
            if (enc == null) {
                // Reading the body consumes it, which is why the response is rebuilt with a new
                // body below.
                outputBytes = response.body!!.bytes()
            } else {
                try {
                    // Only an exact true header value triggers decryption. Otherwise the bytes
                    // pass through unchanged.
                    if (response.header(enc.decryptionHeaderKey) == "true") {
                        val inBytes = response.body!!.bytes()
                        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                        cipher.init(Cipher.DECRYPT_MODE, enc.aesKey, enc.aesIv)
                        outputBytes = cipher.doFinal(inBytes)
                    } else {
                        outputBytes = response.body!!.bytes()
                    }
                } catch (e: Exception) {
                    // Any cipher or body error surfaces as an IOException, the type the
                    // interceptor declares.
                    throw IOException("Failed to decrypt response body", e)
                }
            }

            outputBytes!!

            val transformer = responseTransformer
            if (transformer != null) {
                // Decompression runs after decryption, reversing the request side's
                // compress-then-encrypt order. A null result keeps the current bytes.
                val outBytes = transformer.decompress(outputBytes, response)
                if (outBytes != null)
                    outputBytes = outBytes
            }

            response = newRes
                .body(outputBytes.toResponseBody(type.toMediaType()))
                .build()
        }

        return response
    }
}
