/*
 * Holds a Gson-decoded response whose JSON "filename" key fills offlineCallerIdsUrl, plus an error
 * code for ErrorCodeResponse and an optional description.
 */
package me.sync.callerid.internal.api.data.result

import com.google.gson.annotations.SerializedName
import me.sync.callerid.ErrorCodeResponse

data class GetTopSpammersResponse(
    @SerializedName("filename")
    val offlineCallerIdsUrl: String?,
    @SerializedName("error_code")
    override val errorCode: Int,
    @SerializedName("error_description")
    val errorDescription: String?,
) : ErrorCodeResponse
