/*
 * Gson body proposing a new name for a normalized phone, alongside the name already known, if any,
 * and an optional person flag.
 */
package me.sync.callerid.internal.api.data.request

import com.google.gson.annotations.SerializedName

internal data class SuggestNameRequest(
    @SerializedName("phone") private val normalizedPhone: String,
    @SerializedName("name") private val originalName: String?,
    @SerializedName("suggested_name") private val suggestedName: String,
    @SerializedName("is_person") private val isPerson: Boolean?
)
