/*
 * Models the outcome of a caller-id lookup as a sealed hierarchy: a success variant with contact
 * and spam data, four data-less singleton states, and a fetch-error variant with user suggestions,
 * an optional code, a throwable and a status. The two data variants implement Parcelable by hand:
 * writeToParcel writes fields in a fixed order, and the nested Creator reads them back in that
 * same order. Nullable Boolean and Int values are written as a 0/1 presence flag, followed by the
 * value only when it is present. CallerIdErrorStatus maps server error codes to enum values, which
 * ErrorWhileFetching stores and parcels by name.
 */
package me.sync.callerid.sdk.result

import android.os.Parcel
import android.os.Parcelable
import app.ads.CachedCallerIdEntity

sealed class CallerIdResult {
    /**
     * The primary constructor keeps values as given, so a blank suggested name stays blank unless
     * the object is built through the secondary constructor.
     */
    data class CallerIdInfo(
        val contactName: String?,
        val numOfReportedAsSpam: Int,
        val isBigSpammer: Boolean,
        val contactPhotoThumbnailUrl: String?,
        val contactPhotoUrl: String?,
        val country: String?,
        val countryCode: String?,
        val region: String?,
        val userSuggestedName: String?,
        val userSuggestedAsSpammer: Boolean?,
    ) : CallerIdResult(), Parcelable {
        /**
         * Copies the cached entity's fields one to one and adds the user suggestions; a null or
         * blank suggested name becomes null, so "  " gives null while "x" is kept.
         */
        internal constructor(
            cachedCallerIdEntity: CachedCallerIdEntity,
            userSuggestedName: String?,
            userSuggestedAsSpammer: Boolean?,
        ) : this(
            contactName = cachedCallerIdEntity.contactName,
            numOfReportedAsSpam = cachedCallerIdEntity.numOfReportedAsSpam,
            isBigSpammer = cachedCallerIdEntity.isBigSpammer,
            contactPhotoThumbnailUrl = cachedCallerIdEntity.contactPhotoThumbnailUrl,
            contactPhotoUrl = cachedCallerIdEntity.contactPhotoUrl,
            country = cachedCallerIdEntity.country,
            countryCode = cachedCallerIdEntity.countryCode,
            region = cachedCallerIdEntity.region,
            userSuggestedName = userSuggestedName.takeIf { !it.isNullOrBlank() },
            userSuggestedAsSpammer = userSuggestedAsSpammer
        )

        /**
         * Returning 0 tells Parcel that no file descriptors are included.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order here must match createFromParcel exactly, so a new field has to go at
         * the same position in both.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(contactName)
            out.writeInt(numOfReportedAsSpam)
            // The Boolean is stored as 1 or 0, and any non-zero value reads back as true.
            out.writeInt(if (isBigSpammer) 1 else 0)
            out.writeString(contactPhotoThumbnailUrl)
            out.writeString(contactPhotoUrl)
            out.writeString(country)
            out.writeString(countryCode)
            out.writeString(region)
            out.writeString(userSuggestedName)
            // Null writes a single 0, true writes 1 then 1, and false writes 1 then 0.
            if (userSuggestedAsSpammer == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (userSuggestedAsSpammer) 1 else 0)
            }
        }

        class Creator() : Parcelable.Creator<CallerIdInfo> {
            override fun createFromParcel(input: Parcel): CallerIdInfo {
                return CallerIdInfo(
                    contactName = input.readString(),
                    numOfReportedAsSpam = input.readInt(),
                    isBigSpammer = input.readInt() != 0,
                    contactPhotoThumbnailUrl = input.readString(),
                    contactPhotoUrl = input.readString(),
                    country = input.readString(),
                    countryCode = input.readString(),
                    region = input.readString(),
                    userSuggestedName = input.readString(),
                    userSuggestedAsSpammer = if (input.readInt() == 0) {
                        // A 0 flag means no value follows, so no second int is read.
                        null
                    } else {
                        input.readInt() != 0
                    }
                )
            }

            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<CallerIdInfo?> {
                return arrayOfNulls(size)
            }
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CallerIdInfo> = Creator()
        }
    }
    /**
     * These states carry no data, so each is a single shared instance.
     */
    object ErrorNotInitializedYet : CallerIdResult()
    object InvalidPhoneNumber : CallerIdResult()
    object ErrorNotRegisteredYet : CallerIdResult()
    object PrivacyPolicyNotAcceptedYet : CallerIdResult()
    /**
     * By default there is no code, no throwable and an Undefined status; the status is not derived
     * from errorCode here and must be passed in by the caller.
     */
    data class ErrorWhileFetching(
        val userSuggestedName: String?,
        val userSuggestedAsSpammer:  Boolean?,
        val errorCode: Int? = null,
        val throwable: Throwable? = null,
        val callerIdErrorStatus: CallerIdErrorStatus = CallerIdErrorStatus.Undefined
    ) : CallerIdResult(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(userSuggestedName)
            if (userSuggestedAsSpammer == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (userSuggestedAsSpammer) 1 else 0)
            }
            // errorCode uses the same flag scheme, so null writes 0 and 8203 writes 1 then 8203.
            if (errorCode == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(errorCode)
            }
            // The throwable is written as a serialized object, and null is allowed.
            out.writeSerializable(throwable)
            // The status is stored by its constant name, so the reading side needs the same enum
            // constants.
            out.writeString(callerIdErrorStatus.name)
        }

        class Creator() : Parcelable.Creator<ErrorWhileFetching> {
            override fun createFromParcel(input: Parcel): ErrorWhileFetching {
                // Reads fields in writeToParcel's order, and valueOf throws if the stored name
                // matches no constant.
                return ErrorWhileFetching(
                    userSuggestedName = input.readString(),
                    userSuggestedAsSpammer = if (input.readInt() == 0) {
                        null
                    } else {
                        input.readInt() != 0
                    },
                    errorCode = if (input.readInt() == 0) {
                        null
                    } else {
                        input.readInt()
                    },
                    throwable = input.readSerializable() as Throwable?,
                    callerIdErrorStatus = CallerIdResult.CallerIdErrorStatus.valueOf(input.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ErrorWhileFetching?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ErrorWhileFetching> = Creator()
        }
    }

    /**
     * Error status derived from the error code returned by the server.
     */
    enum class CallerIdErrorStatus {
        /**
         * Undefined is the fallback for codes that have no mapping.
         */
        NotFound, Disabled, ServerLimitReached, MaxQueriesPerTimeQuotaReached, Undefined;

        companion object {
            /**
             * Maps a server error code to a status; unknown codes give [Undefined].
             */
            internal fun getCallerIdErrorStatusFromErrorCode(
                errorCode: Int
            ): CallerIdErrorStatus {
                // The when expression yields null for unmatched codes, and let turns that into
                // Undefined; for example, 1011 gives MaxQueriesPerTimeQuotaReached while 404 gives
                // Undefined.
                when (errorCode) {
                    105 -> ServerLimitReached
                    1011 -> MaxQueriesPerTimeQuotaReached
                    8201 -> Disabled
                    8203 -> NotFound
                    else -> null
                }.let { return it ?: Undefined }
            }
        }
    }
}
