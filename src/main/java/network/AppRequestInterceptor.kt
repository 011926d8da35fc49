package network

import android.content.Context
import app.crypto.GzipResponseDecoder
import app.crypto.RequestEncryptor

/**
 * This class is the same as {@link BaseRequestInterceptor}
 */
class AppRequestInterceptor(
    context: Context,
    requestEncryptor: RequestEncryptor?,
    responseEncryption: GzipResponseDecoder?
) : BaseRequestInterceptor(
    context = context,
    requestEncryptor = requestEncryptor,
    responseEncryption = responseEncryption
)
