/*
 * Holds the reply to user registration: a server token, an SDK configuration that Gson parses as a
 * nested RemoteConfigDC, and the error fields. equals and hashCode use all four fields and compare
 * sdkConfig through RemoteConfigDC's own equals and hashCode.
 */
package me.sync.callerid.internal.api.data

import com.google.gson.annotations.SerializedName
import me.sync.callerid.ads.config.RemoteConfigDC
import me.sync.callerid.ErrorCodeResponse
import me.sync.callerid.HashCombiner

internal class RegisterUserResponse : ErrorCodeResponse {

    @SerializedName("token")
    var serverToken: String? = null
        private set

    @SerializedName("sdk_config")
    var sdkConfig: RemoteConfigDC? = null
        private set

    @SerializedName("error_code")
    override var errorCode: Int = 0
        private set

    @SerializedName("error_description")
    private var errorDescription: String? = null

    override fun hashCode(): Int {
        var result = serverToken?.hashCode() ?: 0
        // The config hash is combined using the usual 31 multiplier. errorCode is then folded in
        // through HashCombiner, and the description hash, or 0 when it is null, is added last.
        result = 31 * result + (sdkConfig?.hashCode() ?: 0)
        result = HashCombiner.combine(errorCode, 31 * result, 31)
        result += errorDescription?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "RegisterUserResponse(serverToken=$serverToken, sdkConfig=$sdkConfig, errorCode=$errorCode, errorDescription=$errorDescription)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegisterUserResponse) return false

        if (serverToken != other.serverToken) return false
        if (sdkConfig != other.sdkConfig) return false
        if (errorCode != other.errorCode) return false
        if (errorDescription != other.errorDescription) return false

        return true
    }
}
