/*
 * Carries the result of a caller lookup, with contact details, spam data, a nested location and
 * the error fields, all filled by Gson from JSON keys. The location is parsed as its own
 * GeoLocation object and is compared and hashed through that class. phone, isBusiness and
 * errorDescription have no public getters and appear only in toString, equals and hashCode.
 */
package me.sync.callerid.internal.api.data

import com.google.gson.annotations.SerializedName
import me.sync.callerid.ErrorCodeResponse
import me.sync.callerid.HashCombiner

internal class GetCallerIdResponse : ErrorCodeResponse {
    @SerializedName("name")
    var contactName: String? = null
        private set

    @SerializedName("spam")
    var numOfReportedAsSpam: Int = 0
        private set

    @SerializedName("big_spammer")
    var isBigSpammer: Boolean = false
        private set

    @SerializedName("geospace")
    var geoLocation: GeoLocation? = null
        private set

    @SerializedName("thumbnail")
    var contactPhotoThumbnailUrl: String? = null
        private set

    @SerializedName("picture")
    var contactPhotoUrl: String? = null
        private set

    @SerializedName("phone_number")
    private var phone: String? = null

    @SerializedName("business")
    private var isBusiness: Boolean = false

    @SerializedName("error_code")
    override var errorCode: Int = 0
        private set

    @SerializedName("error_description")
    private var errorDescription: String? = null

    override fun hashCode(): Int {
        var result = contactName?.hashCode() ?: 0
        // Folds the spam count into the running hash through HashCombiner, passing in the name
        // hash already multiplied by 31. The big-spammer flag is then added as 1 or 0 instead of
        // being multiplied in.
        result = HashCombiner.combine(numOfReportedAsSpam, 31 * result, 31)
        result += if (isBigSpammer) 1 else 0
        result = 31 * result + (geoLocation?.hashCode() ?: 0)
        result = 31 * result + (contactPhotoThumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (contactPhotoUrl?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (if (isBusiness) 1 else 0)
        // errorCode goes in through HashCombiner the same way, and the description hash, or 0 when
        // it is null, is added last.
        result = HashCombiner.combine(errorCode, 31 * result, 31)
        result += errorDescription?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "GetCallerIdResponse(contactName=$contactName, numOfReportedAsSpam=$numOfReportedAsSpam, isBigSpammer=$isBigSpammer, geoLocation=$geoLocation, contactPhotoThumbnailUrl=$contactPhotoThumbnailUrl, contactPhotoUrl=$contactPhotoUrl, phone=$phone, isBusiness=$isBusiness, errorCode=$errorCode, errorDescription=$errorDescription)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetCallerIdResponse) return false

        if (contactName != other.contactName) return false
        if (numOfReportedAsSpam != other.numOfReportedAsSpam) return false
        if (isBigSpammer != other.isBigSpammer) return false
        // Uses GeoLocation.equals, so two separate location objects with matching fields count as
        // equal.
        if (geoLocation != other.geoLocation) return false
        if (contactPhotoThumbnailUrl != other.contactPhotoThumbnailUrl) return false
        if (contactPhotoUrl != other.contactPhotoUrl) return false
        if (phone != other.phone) return false
        if (isBusiness != other.isBusiness) return false
        if (errorCode != other.errorCode) return false
        if (errorDescription != other.errorDescription) return false

        return true
    }
}
