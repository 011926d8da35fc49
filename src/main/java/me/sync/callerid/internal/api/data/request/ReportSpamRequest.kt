/*
 * Gson body reporting whether a normalized phone is spam, with an optional suggested name and an
 * optional person flag.
 */
package me.sync.callerid.internal.api.data.request

import com.google.gson.annotations.SerializedName

internal data class ReportSpamRequest(
    @SerializedName("phone") private val normalizedPhone: String,
    @SerializedName("is_spam") private val isSpam: Boolean,
    @SerializedName("suggested_name") private val suggestedName: String?,
    @SerializedName("is_person") private val isPerson: Boolean?
)
