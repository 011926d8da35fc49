/*
 * Holds one contact's name parts, phone set and email set under upper-case JSON keys. All fields
 * are private, nullable and start null, and nothing in the class assigns them, so Gson fills them
 * by reflection. Equality and hashing use all five fields and treat null as a value of its own.
 */
package me.sync.callerid.internal.api.data.request.register

import com.google.gson.annotations.SerializedName

internal class ContactObject {
    @SerializedName("FIRST_NAME")
    private var firstName: String? = null
    @SerializedName("MIDDLE_NAME")
    private var middleName: String? = null
    @SerializedName("LAST_NAME")
    private var lastName: String? = null
    @SerializedName("PHONES")
    private var phones: HashSet<String>? = null
    @SerializedName("EMAILS")
    private var emails: HashSet<String>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactObject) return false

        if (firstName != other.firstName) return false
        if (middleName != other.middleName) return false
        if (lastName != other.lastName) return false
        // HashSet equality ignores order, so two contacts whose sets hold the same numbers match.
        if (phones != other.phones) return false
        if (emails != other.emails) return false

        return true
    }

    /**
     * Folds the same fields as equals with factor 31, with null adding 0, so equal objects hash
     * alike; all-null fields give 0.
     */
    override fun hashCode(): Int {
        var result = firstName?.hashCode() ?: 0
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (phones?.hashCode() ?: 0)
        result = 31 * result + (emails?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContactObject(firstName=$firstName, middleName=$middleName, lastName=$lastName, phones=$phones, emails=$emails)"
    }
}
