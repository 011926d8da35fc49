package app.ads;

import android.content.Context;

import com.calldorado.CalldoradoApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad providers read from a JSON array in the app configuration, one entry per array element.
 */
public class ProviderList extends ArrayList<ProviderEntry> {
    private static final String TAG = "sIX";

    /**
     * Returns an empty list when the application, its configuration or the JSON string is missing,
     * or when the string does not parse as a JSON array.
     */
    public static ProviderList loadFromConfig(Context context) {
        JSONObject jsonObject;
        ProviderList providerList = new ProviderList();
        if (!(CalldoradoApplication.Kj1(context) == null || CalldoradoApplication.Kj1(context).LEe() == null || CalldoradoApplication.Kj1(context).LEe().d0n()._pq() == null)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(CalldoradoApplication.Kj1(context).LEe().d0n()._pq());
                DebugLog.debug(TAG, "jsonArray");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObject = null;
                        continue;
                    }
                    // A missing "matrix", "provider" or "continued" key only leaves that field
                    // unset, and the entry is still added.
                    ProviderEntry providerEntry = new ProviderEntry();
                    try {
                        providerEntry.setMatrix(jsonObject.getString("matrix"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        providerEntry.setProvider(jsonObject.getString("provider"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        providerEntry.setContinued(jsonObject.getBoolean("continued"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    providerList.add(providerEntry);
                }
            }
        }
        return providerList;
    }

    /**
     * Matching is case-insensitive and returns the first hit. A null input or no match yields
     * null.
     */
    public ProviderEntry findByProvider(String provider) {
        if (provider != null) {
            for (ProviderEntry providerEntry : this) {
                if (provider.equalsIgnoreCase(providerEntry.getProvider())) {
                    return providerEntry;
                }
            }
        }
        return null;
    }
}
