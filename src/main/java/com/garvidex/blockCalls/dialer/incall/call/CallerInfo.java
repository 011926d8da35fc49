/*
 * buildCallerInfo fills a fresh CallerInfo from a DialerCall. The number and the network name come
 * from telecom. The name, alternative name, geo text and phone label come from the contact found
 * by ContactUtils. Fields with no data for the caller stay null.
 */
package com.garvidex.blockCalls.dialer.incall.call;

import android.content.Context;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.garvidex.blockCalls.dialer.calllog.ContactInfo;
import com.garvidex.blockCalls.dialer.calllog.utils.ContactUtils;

/**
 * Who is on a call: the number from telecom, the network (CNAP) name and the matching contact.
 */
public class CallerInfo {
    public String phoneNumber;
    public String name;
    public String cnapName;
    public String callSubject;
    public String nameAlternative;
    public String phoneLabel;
    public String geoDescription;
    public boolean shouldShowGeoDescription;

    public static CallerInfo buildCallerInfo(Context context, DialerCall dialerCall) {
        CallerInfo info = new CallerInfo();
        info.phoneNumber = dialerCall.getNumber();
        info.cnapName = dialerCall.getCnapName();
        // A hidden number skips the contact lookup, so only cnapName can be set.
        if (!TextUtils.isEmpty(info.phoneNumber)) {
            ContactInfo contact = ContactUtils.getContact(context, info.phoneNumber, null);
            info.name = contact.name;
            info.nameAlternative = contact.nameAlternative;
            info.geoDescription = contact.geoDescription;
            // Type 0 is the custom type, which has nothing to show without a label, so phoneLabel
            // stays null.
            if (contact.type != 0 || !TextUtils.isEmpty(contact.label)) {
                info.phoneLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), contact.type, contact.label).toString();
            }
            // The geo text is shown only when no contact name was found, as for an unsaved number
            // from a known region.
            info.shouldShowGeoDescription = TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.geoDescription);
        }
        return info;
    }
}
