/*
 * Shows the individual calls of one call-log entry as list rows that show only the formatted date
 * and time. A SIM icon appears when the device has more than one subscription account. Rows are
 * selected through a SparseBooleanArray keyed by position, and each selection change triggers
 * notifyDataSetChanged, so getView repaints the highlight from that array.
 */
package com.garvidex.blockCalls.adapter;

import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneAccountUtils;
import com.garvidex.blockCalls.provider.InternalCallLogItem;
import com.garvidex.blockCalls.utility.Utility;

import java.text.DateFormat;
import java.util.List;

public class MyArrayAdapterCallsDetail extends ArrayAdapter<InternalCallLogItem.CallDetail> {

    private final Context context;
    /**
     * Holds only selected positions, since deselecting deletes the key. That is why size() equals
     * the number of selected rows.
     */
    private SparseBooleanArray selectedItems;

    public MyArrayAdapterCallsDetail(@NonNull Context context, int resource, List<InternalCallLogItem.CallDetail> objects) {
        super(context, resource, objects);
        this.context = context;

        selectedItems = new SparseBooleanArray();
    }

    private void setItemSelected(int position, boolean value) {
        if (value)
            selectedItems.put(position, value);
        else
            selectedItems.delete(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, not a copy. removeSelection swaps in a new array, so a reference
        // taken earlier keeps the old selection.
        return selectedItems;
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        InternalCallLogItem.CallDetail rowItem = getItem(position);
        RowHolder rowHolder;

        // Inflates a new row and caches its child views in a RowHolder tag. A recycled convertView
        // reuses that holder without further lookups.
        if (convertView == null) {
            rowHolder = new RowHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_row_listview_chiamate_bloccate, parent, false);
            rowHolder.nameView = convertView.findViewById(R.id.field_chiam_bloccate_name);
            rowHolder.infoView = convertView.findViewById(R.id.field_chiam_bloccate_info);
            rowHolder.dateView = convertView.findViewById(R.id.field_chiam_bloccate_date);
            rowHolder.photoView = convertView.findViewById(R.id.field_chiam_bloccate_image);
            rowHolder.accountIconView = convertView.findViewById(R.id.call_account_icon);
            rowHolder.mainLayout = convertView.findViewById(R.id.row_main_layout);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }


        String date_s;

        // FULL date with MEDIUM time in the default locale. This text replaces the name in the
        // row's first field.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
        date_s = dateFormat.format(rowItem.date);

        rowHolder.infoView.setVisibility(View.GONE);
        rowHolder.dateView.setVisibility(View.GONE);
        rowHolder.photoView.setVisibility(View.GONE);

        rowHolder.nameView.setText(date_s);
        // Converts 20dp to pixels for the current density. At density 2.0 this gives 40 px, and
        // the int cast truncates any fraction.
        rowHolder.photoView.getLayoutParams().width = rowHolder.photoView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        // Setting the params object again makes the view request a new layout with the changed
        // size.
        rowHolder.photoView.setLayoutParams(rowHolder.photoView.getLayoutParams());

        rowHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rowHolder.nameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // An unselected position is treated as false because of the default.
        if (getSelectedIds().get(position, false)) {
            rowHolder.mainLayout.setBackgroundColor(Utility.getColor(context, R.color.color_selected_items));
            rowHolder.photoView.setImageResource(R.drawable.ic_check_circle);
        } else
            rowHolder.mainLayout.setBackgroundColor(Utility.getColor(context, R.color.colore_primario));

        int index = -1;
        // The SIM icon is only considered with two or more accounts. A null phoneAccountID keeps
        // index at -1, which hides the icon.
        if (PhoneAccountUtils.getSubscriptionPhoneAccounts(context).size() > 1) {
            List<PhoneAccountHandle> phoneAccountHandleList = PhoneAccountUtils.getSubscriptionPhoneAccounts(context);

            if (rowItem.phoneAccountID != null) {
                // Only the first two accounts are compared. For example, an ID equal to the second
                // handle's ID gives index 1 and the SIM 2 icon, and an ID matching neither hides
                // the icon.
                if (phoneAccountHandleList.get(0).getId().equals(rowItem.phoneAccountID)) {
                    index = 0;
                } else if (phoneAccountHandleList.get(1).getId().equals(rowItem.phoneAccountID)) {
                    index = 1;
                } else {
                    index = -1;
                }
            }
        }

        if (index > -1) {
            if (index == 0) {
                rowHolder.accountIconView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sim_card_1, null));
            } else {
                rowHolder.accountIconView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sim_card_2, null));
            }
            rowHolder.accountIconView.setVisibility(View.VISIBLE);
        } else {
            rowHolder.accountIconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void removeSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // An unset position reads as false, so the first toggle selects it and the next one
        // deletes it.
        setItemSelected(position, !selectedItems.get(position));
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    static class RowHolder {
        TextView nameView;
        TextView infoView;
        TextView dateView;
        ImageView photoView;
        ImageView accountIconView;
        RelativeLayout mainLayout;
    }
}
