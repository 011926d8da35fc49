package app.ads;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named list of actions. The name defaults to "search" and the actions default to an empty list.
 */
public class ActionGroup implements Serializable {
    private ArrayList<Action> actions = new ArrayList<>();
    private String name = "search";

    /**
     * A missing name keeps "search". A missing "actions" array, or any bad element in it, leaves
     * the empty default, because the list is set only after the whole loop succeeds.
     */
    protected static ActionGroup fromJson(JSONObject jsonObject) {
        ActionGroup actionGroup = new ActionGroup();
        try {
            actionGroup.setName(jsonObject.getString("name"));
        } catch (JSONException e) {
        }
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("actions");
            ArrayList<Action> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(Action.fromJson(jsonArray.getJSONObject(i)));
            }
            actionGroup.setActions(list);
        } catch (JSONException e) {
        }
        return actionGroup;
    }

    /**
     * Returns null for null input. A failed put only prints its stack trace.
     */
    public static JSONObject toJson(ActionGroup actionGroup) {
        if (actionGroup == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", actionGroup.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        for (Action action : actionGroup.getActions()) {
            jsonArray.put(Action.toJson(action));
        }
        try {
            jsonObject.put("actions", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this group.
     */
    public ArrayList<Action> getActions() {
        return this.actions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActions(ArrayList<Action> actions) {
        this.actions = actions;
    }
}
