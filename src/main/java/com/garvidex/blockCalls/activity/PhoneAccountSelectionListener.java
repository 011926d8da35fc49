/*
 * Saves the calling account picked in the dialog for the contact shown in ContactInfoActivity,
 * then updates that screen's SIM label and icon. An existing ItemContactHelper row for the lookup
 * key is updated; otherwise a new row with contact id and lookup key is inserted.
 */
package com.garvidex.blockCalls.activity;

import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.garvidex.blockCalls.dialer.calllog.utils.PhoneAccountUtils;
import com.garvidex.blockCalls.dialogCustom.SelectPhoneAccountDialogFragment;
import com.garvidex.blockCalls.provider.ItemContactHelper;

class PhoneAccountSelectionListener extends SelectPhoneAccountDialogFragment.SelectPhoneAccountListener {
    final ContactInfoActivity contactInfoActivity;

    PhoneAccountSelectionListener(ContactInfoActivity contactInfoActivity) {
        this.contactInfoActivity = contactInfoActivity;
    }

    @Override
    public void onPhoneAccountSelected(PhoneAccountHandle selectedAccountHandle, boolean b, String callId) {
        ItemContactHelper customData = ItemContactHelper.getByLookupKey(contactInfoActivity.getContentResolver(),
                String.valueOf(contactInfoActivity.callDetailsHelper.contactInfoPhoneLookup.lookupKey));
        if (customData != null) {
            customData.phoneAccountId = selectedAccountHandle.getId();
            // The handle is stored as its id and flattened component name, the two strings
            // PhoneAccountUtils.getAccount uses to rebuild it in bindCallInfo.
            customData.phoneAccountComponentName = selectedAccountHandle.getComponentName().flattenToString();
            ItemContactHelper.update(contactInfoActivity.getContentResolver(), customData);
        } else {
            customData = new ItemContactHelper();
            customData.contactId = contactInfoActivity.callDetailsHelper.contactInfoPhoneLookup.contactId;
            customData.phoneAccountId = selectedAccountHandle.getId();
            customData.phoneAccountComponentName = selectedAccountHandle.getComponentName().flattenToString();
            customData.lookupKey = contactInfoActivity.callDetailsHelper.contactInfoPhoneLookup.lookupKey;
            ItemContactHelper.insert(contactInfoActivity.getContentResolver(), customData);

        }
        // The handle is rebuilt from the stored strings, the same path bindCallInfo takes, so the
        // label shown matches what was saved.
        final PhoneAccountHandle phoneAccountHandle = PhoneAccountUtils.getAccount(customData.phoneAccountComponentName, customData.phoneAccountId);
        TelecomManager telecomManager = contactInfoActivity.getSystemService(TelecomManager.class);
        final PhoneAccount account = telecomManager.getPhoneAccount(phoneAccountHandle);
        contactInfoActivity.simTextInfo.setText(account.getLabel());
        contactInfoActivity.simIcon.setImageDrawable(ContactInfoActivity.loadAccountDrawable(account, contactInfoActivity));

    }
}
