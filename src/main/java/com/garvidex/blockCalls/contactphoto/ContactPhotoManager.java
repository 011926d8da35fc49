/*
 * Keeps one process-wide instance that holds the application context and loads a contact image
 * into a QuickContactBadge with Glide. The image model is the photo URI, else the Data row with
 * photoId, else null. A letter tile built from the display name is the placeholder while loading
 * and the fallback for a null model.
 */
package com.garvidex.blockCalls.contactphoto;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.QuickContactBadge;

import com.bumptech.glide.Glide;
import com.garvidex.blockCalls.dialer.calllog.utils.LetterTileDrawable;

/**
 * Loads contact photos into QuickContactBadges: the photo URI, else the photo data row, else a
 * letter tile of the display name.
 */
public class ContactPhotoManager {
    private static ContactPhotoManager instance;
    private final Context appContext;

    private ContactPhotoManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized ContactPhotoManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is stored, so the singleton does not keep an activity
            // alive.
            instance = new ContactPhotoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * contactUri (may be null) opens the contact card on a tap; contactType is a
     * LetterTileDrawable type.
     */
    public void loadDialerThumbnailOrPhoto(QuickContactBadge badge, Uri contactUri, long photoId, Uri photoUri, String displayName, int contactType) {
        // The contact URI is assigned before the destroyed check, so a reused badge never keeps
        // the previous row's contact.
        badge.assignContactUri(contactUri);
        Context context = badge.getContext();
        // Glide.with throws for a destroyed activity, so loading stops here.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // The tile's identifier is the contact URI when there is one, else the name, so a given
        // contact always gets the same identifier.
        LetterTileDrawable letterTile = new LetterTileDrawable(appContext.getResources())
                .setCanonicalDialerLetterTileDetails(displayName,
                        contactUri != null ? contactUri.toString() : displayName,
                        LetterTileDrawable.SHAPE_CIRCLE, contactType);
        Object model = null;
        if (photoUri != null) {
            model = photoUri;
        } else if (photoId != 0) {
            model = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
        }
        Glide.with(context).load(model).placeholder(letterTile).fallback(letterTile).circleCrop().into(badge);
    }
}
