/*
 * Reports whether a caller ID exists, as a nullable flag alongside the error code and description,
 * all parsed by Gson from JSON keys. equals and hashCode use all three fields, and
 * errorDescription has no public getter.
 */
package me.sync.callerid.internal.api.data

import com.google.gson.annotations.SerializedName
import me.sync.callerid.ErrorCodeResponse
import me.sync.callerid.HashCombiner

internal class HasCallerIdResponse : ErrorCodeResponse {
    @SerializedName("error_code")
    override var errorCode: Int = 0
        private set

    @SerializedName("error_description")
    private var errorDescription: String? = null

    @SerializedName("has_caller_id")
    var hasCallerId: Boolean? = null
        private set

    override fun hashCode(): Int {
        var result = hasCallerId?.hashCode() ?: 0
        result = HashCombiner.combine(errorCode, 31 * result, 31)
        result += errorDescription?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "HasCallerIdResponse(hasCallerId=$hasCallerId, errorCode=$errorCode, errorDescription=$errorDescription)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HasCallerIdResponse) return false

        if (hasCallerId != other.hasCallerId) return false
        if (errorCode != other.errorCode) return false
        if (errorDescription != other.errorDescription) return false

        return true
    }
}
