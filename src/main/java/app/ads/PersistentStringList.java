/*
 * An ArrayList of strings that mirrors itself as a JSON array under the given key in the
 * "cdo_pager" shared preferences. The constructor loads any stored array. The overridden add, set
 * and remove methods write the whole list back after each change. Plain add(String) inserts at the
 * front, so the newest item sits at index 0 and firstItems(n) returns the n most recent. Other
 * ArrayList mutators, such as clear, change only memory until the next save.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PersistentStringList extends ArrayList<String> {

    private Context context;
    private String key;
    private SharedPreferences sharedPreferences;

    @SuppressWarnings("all")
    public PersistentStringList(Context context, String key) {
        super();
        this.context = context;
        this.key = key;
        this.sharedPreferences = this.context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);
        this.loadFromPrefs();
    }

    private void parseJson(String encoded) {
        this.clear();
        try {
            JSONArray jsonArray = new JSONArray(encoded);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Appending through the overridden add(int, String) saves the partial list after
                // each parsed item.
                this.add(this.size(), (String) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String toJson() {
        JSONArray array = new JSONArray(this);
        return array.toString();
    }

    @SuppressWarnings("all")
    private void loadFromPrefs() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(this.key, null);
        // A missing key leaves the list empty and writes nothing.
        if (json == null) return;
        this.parseJson(json);
    }

    @Override
    public String remove(int index) {
        String removed = super.remove(index);
        save();
        return removed;
    }

    @SuppressWarnings("all")
    @Override
    public String set(int index, String element) {
        String removed = super.set(index, element);
        save();
        return removed;
    }

    public void save() {
        String json = toJson();
        // apply stores the whole list asynchronously, replacing any earlier value under this key.
        this.sharedPreferences.edit().putString(this.key, json).apply();
    }

    /**
     * A negative n gives null; otherwise it returns a view of at most n leading items, for example
     * n = 5 on 3 items gives all 3. The view is backed by this list.
     */
    @Nullable
    public List<String> firstItems(int n) {
        if (n < 0) return null;
        return this.subList(0, (n < this.size()) ? n : this.size());
    }

    @Override
    public void add(int index, String element) {
        super.add(index, element);
        save();
    }

    @Override
    public boolean add(String element) {
        // Delegates to add(0, element), so adding "a" then "b" gives ["b", "a"].
        this.add(0, element);
        return true;
    }

    @SuppressWarnings("all")
    @Override
    public boolean remove(@Nullable Object o) {
        boolean removed = super.remove(o);
        save();
        return removed;
    }
}
