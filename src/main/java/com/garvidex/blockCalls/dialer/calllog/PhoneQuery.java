/*
 * Holds column projections for phone lookup queries and the column indexes into them. On versions
 * after Marshmallow, contact_id is put first in the main projection, so every index into it shifts
 * up by one.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.os.Build;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PhoneQuery {
    // Projection without contact_id, used up to Marshmallow
    private final static String[] LEGACY_PROJECTION = {
            "display_name",
            "type",
            "label",
            "number",
            "normalized_number",
            "photo_id",
            "lookup",
            "photo_uri",
            "starred",
            "photo_thumb_uri",
            "custom_ringtone",
            "has_phone_number",
    };

    private final static String[] NOUGAT_PROJECTION;

    static {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and would
        // reject add.
        List<String> list = new ArrayList<>(Arrays.asList(LEGACY_PROJECTION));
        list.add(0, "contact_id");
        NOUGAT_PROJECTION = list.toArray(new String[0]);
    }

    @NonNull
    public static String[] getStaticProjection() {
        // The indexes below use Utility.isNougatOrLater(), so the two checks must pick the same
        // variant or every column is read one place off.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                ? NOUGAT_PROJECTION
                : LEGACY_PROJECTION;
    }

    public final static String[] DISPLAY_NAME_ALTERNATIVE_PROJECTION = {
            "display_name_alt" // 0
    };

    /**
     * Index into DISPLAY_NAME_ALTERNATIVE_PROJECTION, which has a single column.
     */
    public static final int NAME_ALTERNATIVE = 0;

    /**
     * On Nougat or later, DISPLAY_NAME is 1 and HAS_PHONE_NUMBER is 12, because contact_id takes
     * index 0; on earlier versions they are 0 and 11.
     */
    static final int DISPLAY_NAME = 0 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int TYPE = 1 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int LABEL = 2 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int NUMBER = 3 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int NORMALIZED_NUMBER = 4 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int PHOTO_ID = 5 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int LOOKUP = 6 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int PHOTO_URI = 7 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int STARRED = 8 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int PHOTO_THUMB_URI = 9 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int CUSTOM_RINGTONE = 10 + (Utility.isNougatOrLater() ? 1 : 0);
    static final int HAS_PHONE_NUMBER = 11 + (Utility.isNougatOrLater() ? 1 : 0);

    public static final String[] ADDITIONAL_CONTACT_INFO_PROJECTION = {
            "display_name_alt", // 0
            "carrier_presence" // 1
    };

    /**
     * These indexes follow the order of ADDITIONAL_CONTACT_INFO_PROJECTION.
     */
    public static final int ADDITIONAL_CONTACT_INFO_DISPLAY_NAME_ALTERNATIVE = 0;
    public static final int ADDITIONAL_CONTACT_INFO_CARRIER_PRESENCE = 1;
}
