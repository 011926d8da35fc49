/*
 * Holds one ad unit entry parsed from JSON by Gson. Gson fills each field through its serialized
 * name by reflection, so the private setters make the fields read-only for other code without
 * blocking parsing. equals, hashCode and toString use all five fields, so two parsed units are
 * equal only when every field matches.
 */
package me.sync.callerid.internal.api.data

import com.google.gson.annotations.SerializedName

internal class AdUnitDC {

    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("is_native")
    var isNative: Boolean = false
        private set

    @SerializedName("is_inline")
    var isInline: Boolean? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("is_enabled")
    var isEnabled: Boolean? = null
        private set

    override fun toString(): String {
        return "AdUnitDC(type=$type, isNative=$isNative, isInline=$isInline, id=$id, isEnabled=$isEnabled)"
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        // isNative is a non-null Boolean, so it adds 1 or 0 directly, and a missing key leaves it
        // false, whereas the nullable flags stay null.
        result = 31 * result + (if (isNative) 1 else 0)
        result = 31 * result + (isInline?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isEnabled?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdUnitDC) return false
        if (type != other.type) return false
        if (isNative != other.isNative) return false
        if (isInline != other.isInline) return false
        if (id != other.id) return false
        if (isEnabled != other.isEnabled) return false
        return true
    }
}
