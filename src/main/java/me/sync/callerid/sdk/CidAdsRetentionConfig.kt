/*
 * Carries ad retention settings across Android Parcels. writeToParcel writes enabled as 1 or 0,
 * then percentage, button color, an optional retention time and the message type, and Creator
 * reads them back in that same order. Defaults come from the companion constants, and builder()
 * returns a separate builder.
 */
package me.sync.callerid.sdk

import android.os.Parcel
import android.os.Parcelable
import me.sync.callerid.ParcelIntegerWriter

data class CidAdsRetentionConfig(
    val enabled: Boolean = true,
    val percentage: Int = -1,
    val buttonColor: String? = BUTTON_COLOR,
    val retentionTimeTime: Int? = DEF_TIME,
    val retentionMessageType: Int = TYPE_RETENTION_MESSAGE_DEFAULT
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        out.writeInt(percentage)
        out.writeString(buttonColor)
        // A leading 0 marks a missing retention time, 1 a present one
        val retentionTimeTime = retentionTimeTime
        if (retentionTimeTime == null) {
            out.writeInt(0)
        } else {
            ParcelIntegerWriter.writeInt(out, 1, retentionTimeTime)
        }
        out.writeInt(retentionMessageType)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<CidAdsRetentionConfig> {
        /**
         * The read order must match writeToParcel. Any nonzero first int restores enabled as true,
         * and a zero flag leaves retention time null without reading a value.
         */
        override fun createFromParcel(source: Parcel) =
            CidAdsRetentionConfig(
                source.readInt() != 0,
                source.readInt(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readInt()
            )

        override fun newArray(size: Int) = arrayOfNulls<CidAdsRetentionConfig>(size)
    }

    companion object {
        const val BUTTON_COLOR = "#017aff"
        const val DEF_TIME = 2000
        const val TYPE_RETENTION_MESSAGE_DEFAULT = 0

        @JvmField
        val CREATOR: Parcelable.Creator<CidAdsRetentionConfig> = Creator()

        fun builder() = CidAdsRetentionConfigBuilder()
    }
}
