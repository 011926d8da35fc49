/*
 * Registration body sent as JSON: country, verification code, Google token and Play auth code are
 * nullable, while contacts and device OS are required.
 */
package me.sync.callerid.internal.api.data.request.register

import com.google.gson.annotations.SerializedName

import me.sync.callerid.contacts.send.Contact

internal data class RegisterRequest(
    @SerializedName("country") private val country: String?,
    @SerializedName("verification_code") private val code: String?,
    @SerializedName("is_push") private val isPush: Boolean = false,
    @SerializedName("contacts") private val contacts: List<Contact>,
    @SerializedName("google_token") private val googleToken: String?,
    @SerializedName("google_play_auth_code") private val authCode: String?,
    @SerializedName("device_os") private val operatingSystem: String,
    @SerializedName("external_contacts_id") private val externalContactsId: String? = null,
)
