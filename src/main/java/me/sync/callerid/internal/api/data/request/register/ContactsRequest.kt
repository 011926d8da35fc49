/*
 * Contact upload body with upper-case JSON keys; ContactsPayload reads its contacts and country,
 * while device type and operating system are only serialized.
 */
package me.sync.callerid.internal.api.data.request.register

import com.google.gson.annotations.SerializedName

import me.sync.callerid.ContactsPayload
import me.sync.callerid.contacts.send.Contact

internal data class ContactsRequest(
    @SerializedName("DEVICE_TYPE") private val deviceType: String,
    @SerializedName("CONTACTS") override val contacts: List<Contact>,
    @SerializedName("LOCATION_COUNTRY") override val locationCountry: String,
    @SerializedName("OPERATION_SYSTEM") private val operationSystem: String
) : ContactsPayload
