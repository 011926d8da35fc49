/*
 * Models a caller ID reply that has just an error code and description, which Gson parses from the
 * error_code and error_description keys. The description has no public getter, but toString,
 * equals and hashCode all use both fields.
 */
package me.sync.callerid.internal.api.data

import com.google.gson.annotations.SerializedName
import me.sync.callerid.ErrorCodeResponse

internal class CallerIdResponse : ErrorCodeResponse {
    @SerializedName("error_code")
    override var errorCode: Int = 0
        private set

    @SerializedName("error_description")
    private var errorDescription: String? = null

    override fun toString(): String = "CallerIdResponse(errorCode=$errorCode, errorDescription=$errorDescription)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallerIdResponse) return false

        if (errorCode != other.errorCode) return false
        if (errorDescription != other.errorDescription) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errorCode.hashCode()
        result = 31 * result + (errorDescription?.hashCode() ?: 0)
        return result
    }
}
