/*
 * Models the reply to a name suggestion, which has just an error code and description parsed by
 * Gson. Both fields feed toString, equals and hashCode, and the description has no public getter.
 */
package me.sync.callerid.internal.api.data

import com.google.gson.annotations.SerializedName
import me.sync.callerid.ErrorCodeResponse

internal class SuggestNameResponse : ErrorCodeResponse {
    @SerializedName("error_code")
    override var errorCode: Int = 0
        private set

    @SerializedName("error_description")
    private var errorDescription: String? = null

    override fun toString(): String = "SuggestNameResponse(errorCode=$errorCode, errorDescription=$errorDescription)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestNameResponse) return false

        if (errorCode != other.errorCode) return false
        if (errorDescription != other.errorDescription) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from errorCode, then mixes in the description hash with the 31 multiplier, using
        // 0 when the description is null.
        var result = errorCode.hashCode()
        result = 31 * result + (errorDescription?.hashCode() ?: 0)
        return result
    }
}
