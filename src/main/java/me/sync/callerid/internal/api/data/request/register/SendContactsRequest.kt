/*
 * Contact upload body that also identifies the device and the app build. It exposes contacts and
 * country through ContactsPayload, just as ContactsRequest does, but it mixes lower-case keys such
 * as contacts with upper-case ones such as LOCATION_COUNTRY.
 */
package me.sync.callerid.internal.api.data.request.register

import com.google.gson.annotations.SerializedName

import me.sync.callerid.ContactsPayload
import me.sync.callerid.contacts.send.Contact

internal data class SendContactsRequest(
    @SerializedName("phone_number") private val uuid: String,
    @SerializedName("device_uid") private val deviceUid: String,
    @SerializedName("android_id") private val androidId: String,
    @SerializedName("contacts") override val contacts: List<Contact>,
    @SerializedName("LOCATION_COUNTRY") override val locationCountry: String,
    @SerializedName("OPERATION_SYSTEM") private val operationSystem: String,
    @SerializedName("APPLICATION_ID") private val applicationId: String = "",
    @SerializedName("APPLICATION_VERSION") private val applicationVersion: String,
    @SerializedName("version_number") private val versionNumber: Int
) : ContactsPayload
