/*
 * Describes a location returned in a caller lookup, as coordinates plus country and region names,
 * all filled by Gson from JSON keys. Latitude and longitude are private, so outside code reads
 * only the country and region properties, but both coordinates still take part in equals, hashCode
 * and toString.
 */
package me.sync.callerid.internal.api.data

import com.google.gson.annotations.SerializedName

internal class GeoLocation {

    @SerializedName("latitude")
    private var latitude: Float? = null

    @SerializedName("longitude")
    private var longitude: Float? = null

    @SerializedName("country")
    var country: String? = null
        private set

    @SerializedName("country_code")
    var countryCode: String? = null
        private set

    @SerializedName("region")
    var region: String? = null
        private set

    override fun toString(): String =
        "GeoLocation(latitude=$latitude, longitude=$longitude, country=$country, countryCode=$countryCode, region=$region)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoLocation) return false

        // Float? values are compared with equals on the boxed values, so two nulls match and a
        // null never matches a parsed number.
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (country != other.country) return false
        if (countryCode != other.countryCode) return false
        if (region != other.region) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latitude?.hashCode() ?: 0
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        return result
    }
}
