/*
 * Wraps a ContactsRequest under a "user" key and meets ContactsPayload by passing country and
 * contacts through to it.
 */
package me.sync.callerid.internal.api.data.request.register

import com.google.gson.annotations.SerializedName

import me.sync.callerid.ContactsPayload
import me.sync.callerid.contacts.send.Contact

internal data class UserRequest(
    @SerializedName("user") val user: ContactsRequest
) : ContactsPayload {
    /**
     * Getter-only properties have no backing field, so Gson writes only the user object.
     */
    override val locationCountry: String
        get() = user.locationCountry

    override val contacts: List<Contact>
        get() = user.contacts
}
