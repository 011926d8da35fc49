/*
 * Rewrites every outgoing request body as a JSON object with the access token, application id,
 * device info and package name added. It then optionally gzips and encrypts the body before
 * passing the request on. The app version name and code are read once into shared companion fields
 * and added as headers on each request. Compression happens only when a response decoder is
 * supplied, and encryption runs on the already compressed bytes.
 */
package network

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import app.crypto.GzipResponseDecoder
import app.crypto.RequestEncryptor
import config.AppConfig
import callerid.lookup.SecurePreferences
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream

abstract class BaseRequestInterceptor(
    val context: Context,
    val requestEncryptor: RequestEncryptor?,
    val responseEncryption: GzipResponseDecoder?
) : Interceptor {

    companion object {
        @Volatile var appVersionName: String? = null
        @Volatile var appVersionCode: Long? = null
    }

    init {
        // Package info is read only until both values are cached, so later instances skip the
        // lookup.
        if (appVersionName == null || appVersionCode == null) {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, /* flags = */ 0)
            appVersionName = packageInfo.versionName
            appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var requestParamsString: String? = null

        val rb = request.body
        if (rb != null) {
            val buffer = Buffer()

            rb.writeTo(buffer)

            // The whole original body is read as UTF-8 text so its fields can be kept.
            requestParamsString = buffer.readUtf8()
        }

        var requestParams: JSONObject?

        requestParams = if (requestParamsString == null || requestParamsString.isEmpty()) {
            JSONObject()
        } else {
            // A body that is not a JSON object is dropped and replaced by an empty one, which
            // leaves only the fields added below.
            runCatching { JSONObject(requestParamsString) }.getOrElse {
                JSONObject()
            }
        }

        val token = SecurePreferences.getPreferences(context).getString("PREF_SERVER_ACCESS_TOKEN", null)
        // With no stored token the field is left out rather than sent as null.
        token?.let { t -> requestParams.put("ACCESS_TOKEN", t) }

        requestParams.put("APPLICATION_ID", AppConfig.applicationId)

        val deviceInfo = String.format("%s,%s,%s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE)
        requestParams.put("X-device-info", deviceInfo)
        requestParams.put("package_name", context.packageName)

        var requestParamBytes = requestParams.toString().toByteArray()

        val builder = request.newBuilder()

        val resEnc = responseEncryption
        if (resEnc != null) {
            if (requestParamBytes.isNotEmpty()) {
                try {
                    // Example: a 150-byte payload is sent as it is, while a 500-byte payload is
                    // gzipped and flagged with the decoder's gzip header.
                    if (requestParamBytes.size >= 200) {
                        val baos = ByteArrayOutputStream()
                        val gzipOS = GZIPOutputStream(baos)
                        gzipOS.write(requestParamBytes)
                        gzipOS.close()
                        val compressedBytes = baos.toByteArray()
                        baos.close()
                        builder.addHeader(resEnc.gzipHeaderKey, "true")
                        requestParamBytes = compressedBytes
                    }
                } catch (e: Exception) {
                    // If compression fails, the uncompressed bytes are sent and no header is
                    // added, because the header is set only after compression has finished.
                    e.printStackTrace()
                }
            }
        }

        val enc = requestEncryptor
        if (enc != null && requestParamBytes.isNotEmpty()) {
            // The encryptor may add its own headers through the builder. A null result keeps the
            // unencrypted bytes.
            requestParamBytes = enc.encrypt(requestParamBytes, builder) ?: requestParamBytes
        }

        val reqBody = requestParamBytes.toRequestBody()

        // header replaces any existing value of the same name. The version headers are set only
        // when the package info supplied a value.
        val newRequest = builder
            .method(request.method, reqBody)
            .header("User-Agent", "sm caller id sdk")
            .header("X-CallerIdSdk-Android-Number", "2")
            .apply { appVersionName?.let { header("APPLICATION-VERSION", it) } }
            .apply { appVersionCode?.let { header("APPLICATION-VERSION-CODE", it.toString()) } }
            .build()

        return chain.proceed(newRequest)
    }
}
