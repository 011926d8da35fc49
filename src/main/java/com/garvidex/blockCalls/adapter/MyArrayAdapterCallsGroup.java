/*
 * Drives a list of call-log groups in which each entry is either a section header (groupCategory
 * not -1: today, yesterday or older) or a call row (groupCategory -1). getView picks the header or
 * call layout for each position, reuses a recycled row only when its RowViewHolder was built for
 * the same kind, and then fills it. Call rows show the name or number, a call count, a time or
 * date, an avatar, a selection highlight and a SIM badge. Selection is a SparseBooleanArray keyed
 * by adapter position: toggleSelection and removeSelection change it and redraw the list, and
 * getView reads it to highlight rows.
 */
package com.garvidex.blockCalls.adapter;

import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneAccountUtils;
import com.garvidex.blockCalls.provider.InternalCallLogItem;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PhoneNumberParserUtils;
import com.garvidex.blockCalls.utility.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyArrayAdapterCallsGroup extends ArrayAdapter<InternalCallLogItem.CallsGroup> {

    private final Context context;
    private final List items;
    /**
     * Holds only selected positions, because deselection deletes the key, so size() is the number
     * of selected rows; removeSelection swaps in a new instance, so an array obtained earlier from
     * getSelectedIds is no longer updated.
     */
    private SparseBooleanArray selectedPositions;

    public MyArrayAdapterCallsGroup(@NonNull Context context,
                                    int resource, List<InternalCallLogItem.CallsGroup> objects) {
        super(context, resource, objects);
        this.context = context;
        selectedPositions = new SparseBooleanArray();
        this.items = objects;
    }

    /**
     * Deletes the key rather than storing false, which keeps getSelectedCount equal to the real
     * number of selected rows; every change redraws the whole list.
     */
    private void setItemSelected(int position, boolean isSelected) {
        if (isSelected) {
            selectedPositions.put(position, isSelected);
        } else {
            selectedPositions.delete(position);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Walks the items in order with a running index and keeps only call rows, skipping headers;
     * for example [header, call, call, header, call] gives [1, 2, 4].
     */
    public ArrayList<Integer> getListPositions() {
        ArrayList<Integer> pos = new ArrayList<>();

        int i = 0;
        for (Object o : this.items) {
            InternalCallLogItem.CallsGroup cg = (InternalCallLogItem.CallsGroup) o;
            if (cg.groupCategory == -1) {
                pos.add(i);
            }
            i++;
        }
        return  pos;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return selectedPositions;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        InternalCallLogItem.CallsGroup item = getItem(position);

        RowViewHolder holder;

        /*
         * PRIMA VEDO CHE TIPO DI VIEW DEVO CREARE
         */
        if (item.groupCategory != -1) {
            // A recycled header row has sectionName set and nameView null, and a call row the
            // reverse, so a null field here means convertView belongs to the other kind and a
            // header layout must be inflated instead of reused.
            if (convertView == null || ((RowViewHolder)row.getTag()).sectionName == null) {
                holder = new RowViewHolder();

                LayoutInflater inflater = LayoutInflater.from(this.context);
                row = inflater.inflate(R.layout.layout_row_listview_chiamate_bloccate_header, parent, false);

                holder.sectionName = row.findViewById(R.id.section_name);

                row.setTag(holder);
            } else {
                holder = (RowViewHolder) row.getTag();
            }

        } else {

            // Same test as for headers: a recycled header has no nameView, so a call layout is
            // inflated in its place.
            if (convertView == null || ((RowViewHolder)row.getTag()).nameView == null) {
                holder = new RowViewHolder();

                LayoutInflater inflater = LayoutInflater.from(this.context);
                row = inflater.inflate(R.layout.layout_row_listview_chiamate_bloccate, parent, false);

                holder.nameView = row.findViewById(R.id.field_chiam_bloccate_name);
                holder.infoView = row.findViewById(R.id.field_chiam_bloccate_info);
                holder.dateView = row.findViewById(R.id.field_chiam_bloccate_date);
                holder.imageView = row.findViewById(R.id.field_chiam_bloccate_image);
                holder.accountIconView = row.findViewById(R.id.call_account_icon);
                holder.rowLayout = row.findViewById(R.id.row_main_layout);

                row.setTag(holder);
            } else {
                holder = (RowViewHolder) row.getTag();
            }
        }

        /*
         * ADESSO POPOLO LE VIEW che ho creato
         */
        if (item.groupCategory != -1) { //significa che è la barra titolo

            String t = null;
            /*
             * DALLA CLASSE InternaCallLog SAPPIAMO CHE ESISTONO I SEGUENTI GRUPPI
             * 0: oggi
             * 1: ieri
             * altro: meno recenti
             */
            switch (item.groupCategory) {
                case 0:
                    t = context.getString(R.string.string_oggi);
                    break;
                case 1:
                    t = context.getString(R.string.string_ieri);
                    break;
                default:
                    t = context.getString(R.string.string_meno_recenti);
                    break;
            }
            // Header text is upper-cased with the device locale.
            holder.sectionName.setText(t.toUpperCase(Locale.getDefault()));
        } else {

            // infoView can be set to GONE further down when it is empty, so a reused row must be
            // made visible again before it is filled.
            holder.infoView.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);

            //1 formatto il numero di telefono secondo gli standard internazionali
            // però dobbiamo prima verificare se il numero è effettivamente un vero numero di telefono oppure
            // è un numero privato o altro
            String formattedNum = PhoneNumberParserUtils.getFormattedPhoneNumber(context, item.number, MainApplication.getSimCountryIso(context));

            if (formattedNum != null)
                item.number = formattedNum;

            /*
             * 2 gestisco la visualizzazione tra nome,numero,info
             */
            String topField = null;

            // A null name or the "-9999" name falls back to the number for the top line; the check
            // that picks infoView only tests for null, so a "-9999" name still shows the number
            // underneath.
            if (item.name != null && !item.name.equalsIgnoreCase("-9999"))
                topField = item.name;
            else
                topField = item.number;

            /*
             * 2a controllo se ci sono chiamate multiple e gestisco la visualizzazione
             */
            Spannable textWithNumberOfCall = null;
            // More than one call appends the count, giving "topField [3]" for three calls; if the
            // coloured span throws IndexOutOfBoundsException, the plain text with the same suffix
            // is used instead.
            if (item.total > 1) {
                try {
                    textWithNumberOfCall = Utility.setSecondaryColor(context, topField + " [" + item.total + "]", true);
                } catch (IndexOutOfBoundsException e) {
                    topField = topField + " [" + item.total + "]";
                }
            }

            /*
             * 3 associo i dati al layout
             */
            if (item.name != null) {
                holder.nameView.setText(textWithNumberOfCall != null ? textWithNumberOfCall : topField);
                holder.infoView.setText(item.number);
            } else {
                holder.nameView.setText(textWithNumberOfCall != null ? textWithNumberOfCall : topField);
                holder.infoView.setText(item.info);
            }

            /*
             * 4 gestisco la data
             * IN QUESTO BLOCCO CI VADA TUTTA LA LOGICA PER RAPPRESENTARE LE DATE IN FORMATO CORRETTO
             */
            String textDate = null;
            // Only the first call in callsDetails is shown; for the today and yesterday groups (0
            // and 1) only the short time is used.
            if(item.dayCategoryMembership == 0) {
                textDate = DateFormat.getTimeInstance(DateFormat.SHORT).format(item.callsDetails.get(0).date);
            } else if(item.dayCategoryMembership == 1) {
                textDate = DateFormat.getTimeInstance(DateFormat.SHORT).format(item.callsDetails.get(0).date);
            } else {

                // Moves to the first day of the current week, as set by the default locale, at
                // midnight; the window runs seven days from there. If the week starts on Monday,
                // calls after Monday 00:00 and before the next Monday show a weekday name.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Date firstDateOfWeek = cal.getTime();
                Date lastDateOfWeek = new Date(firstDateOfWeek.getTime() + DateUtils.WEEK_IN_MILLIS);

                // Calls inside the current week show the short weekday name; older ones show the
                // day number and the short month name in the "dd MMM" pattern.
                if (item.callsDetails.get(0).date.after(firstDateOfWeek) && item.callsDetails.get(0).date.before(lastDateOfWeek)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.getDefault());

                    textDate = sdf.format(item.callsDetails.get(0).date);

                    // prima lettera maiuscola, resto minuscolo
                    try {
                        // Makes the first letter upper case and the rest lower case; if the
                        // weekday text is empty the exception is ignored and the text is left as
                        // it was.
                        textDate = textDate.substring(0, 1).toUpperCase() + textDate.substring(1).toLowerCase();
                    } catch (Exception ignored) {
                    }

                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());

                    textDate = sdf.format(item.callsDetails.get(0).date);
                }


            }

            // If setting the date throws, the error is logged and a placeholder is shown.
            try {
                holder.dateView.setText(textDate);
            } catch (Exception e) {
                Logger.i(context, "MyArrayAdapterCallsGroup", "ERROR getView() -> " + e.getMessage());
                holder.dateView.setText("?????");
            }


            // A remote image is loaded with a circle crop; otherwise any pending Glide request on
            // the recycled view is cleared first, so an earlier load cannot replace the
            // placeholder. Rows without a name get the unknown-caller icon, and named rows get the
            // generic person icon.
            if (item.imageUrl != null) {
                Glide.with(holder.imageView)
                        .load(item.imageUrl)
                        .circleCrop()
                        .into(holder.imageView);

            } else if(item.name == null) {
                Glide.with(holder.imageView).clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.ic_person_question_mark_svgrepo_com);
            } else {
                Glide.with(holder.imageView).clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.ic_person_svgrepo_com_big);
            }


            /*
             * Se non c'è traccia di info allora cancello la view dell'info
             */
            if (holder.infoView.getText().equals(""))
                holder.infoView.setVisibility(View.GONE);

            // Runs after the avatar is set, so a selected row shows the check icon in place of the
            // avatar along with the highlight colour.
            if (getSelectedIds().get(position, false)) {
                holder.rowLayout.setBackgroundColor(Utility.getColor(context,R.color.color_selected_items));
                holder.imageView.setImageResource(R.drawable.ic_check_circle);
            } else {
                holder.rowLayout.setBackgroundColor(Utility.getColor(context,R.color.colore_primario));
            }

            /*
            5 gestisco la barra dell'account SIM da cui è stata fatta la telefonata
             */
            int indexSim = -1;
            // The SIM badge appears only when more than one subscription account exists; the first
            // call's phoneAccountID is matched against the ids of the first two handles, and a
            // null id or no match hides the badge.
            List<PhoneAccountHandle> callCapablePhoneAccounts = PhoneAccountUtils.getSubscriptionPhoneAccounts(context);
            if (callCapablePhoneAccounts.size() > 1) {
                List<PhoneAccountHandle> pHandles = PhoneAccountUtils.getSubscriptionPhoneAccounts(context);

                if (item.callsDetails.get(0).phoneAccountID != null) {
                    if (pHandles.get(0).getId().equals(item.callsDetails.get(0).phoneAccountID))
                        indexSim = 0;
                    else if (pHandles.get(1).getId().equals(item.callsDetails.get(0).phoneAccountID))
                        indexSim = 1;
                }

                if (indexSim > -1) {
                    if (indexSim == 0)
                        holder.accountIconView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_sim_card_1,null));
                    else
                        holder.accountIconView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_sim_card_2,null));

                    holder.accountIconView.setVisibility(View.VISIBLE);
                } else
                    holder.accountIconView.setVisibility(View.GONE);

            } else {
                holder.accountIconView.setVisibility(View.GONE);
            }


        }



        return row;
    }

    /**
     * Replaces the selection with an empty array and redraws every row.
     */
    public void removeSelection() {
        selectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * A position with no entry reads as false, so the first toggle selects it and the second
     * removes it.
     */
    public void toggleSelection(int position) {
        boolean isSelected = selectedPositions.get(position);
        setItemSelected(position, !isSelected);
    }

    /**
     * One holder class serves both kinds of row; only the fields of the inflated layout are set,
     * and getView uses the null ones to tell the kinds apart.
     */
    static class RowViewHolder {
        TextView sectionName;

        ImageView imageView;
        ImageView accountIconView;
        TextView nameView;
        TextView infoView;
        TextView dateView;
        RelativeLayout rowLayout;
    }
}
