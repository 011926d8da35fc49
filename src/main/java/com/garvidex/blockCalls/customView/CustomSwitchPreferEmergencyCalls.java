/*
 * Shows the emergency-calls option as a switch row. On each bind, its checked state and summary
 * are read from SharedPrefApp rather than from the preference's own stored value. Tapping the
 * checkbox runs the registered change listener and applies its answer to both the checkbox and the
 * preference. Tapping the row opens a dialog with two NumberPickers, which writes the call count,
 * the minute value and the picker index back to SharedPrefApp. setOnPreferenceChangeListener must
 * be called before any checkbox tap, because the click handler calls changeListener directly.
 */
package com.garvidex.blockCalls.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.utility.EmergencyCallHandler;
import com.garvidex.blockCalls.utility.Utility;

/**
 * Switch preference whose checkbox and summary come from the emergency-call values in
 * SharedPrefApp. onClick opens a dialog to pick the call count and the minute range.
 */
public class CustomSwitchPreferEmergencyCalls extends SwitchPreferenceCompat {


        /**
         * Used for string lookups and for the layout inflater in onClick.
         */
        private final Context context;
	private Preference.OnPreferenceChangeListener changeListener;
	/**
	 * Refreshed on every bind; it can be null if the layout has no summary id, hence the checks
	 * before use.
	 */
	private TextView summaryView;
    private AppCompatCheckBox checkBox;

	public CustomSwitchPreferEmergencyCalls(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}


    //Not used
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
    }


    /**
     * Stores the picker value as the count, the displayed string at the selected index (parsed) as
     * the minutes, and that index so the dialog reopens at the same place. Example: index 3 stores
     * 10 minutes and index 3.
     */
    private void onPickerConfirmed(NumberPicker valPick, NumberPicker timePick, DialogInterface dialog, int which) {
            SharedPrefApp.setEmergencyCallsCount(valPick.getValue(), getContext());
            SharedPrefApp.setEmergencyCallsMinutes(Integer.parseInt(timePick.getDisplayedValues()[timePick.getValue()]), getContext());
            SharedPrefApp.setEmergencyCallsMinutesIndex(timePick.getValue(), getContext());
            // Updates the visible summary right away, without waiting for a rebind.
            if (summaryView != null)
                summaryView.setText(String.format(context.getString(R.string.string_custom_check_box), SharedPrefApp.getEmergencyCallsCount(getContext()),
                        SharedPrefApp.getEmergencyCallsMinutes(getContext())));
            dialog.dismiss();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView title = (TextView) holder.findViewById(R.id.custom_switch_preference_title);

        summaryView = (TextView) holder.findViewById(R.id.custom_switch_preference_summary);

        checkBox = (AppCompatCheckBox) holder.findViewById(R.id.custom_switch_preference_switch);

        checkBox.setOnClickListener(clickListener);

        if(summaryView != null) {
            summaryView.setText(String.format(context.getString(R.string.string_custom_check_box),  SharedPrefApp.getEmergencyCallsCount( getContext() ), SharedPrefApp.getEmergencyCallsMinutes(getContext())));
        }

        if(title != null) {
            title.setText(context.getString(R.string.string_lbl_chiamate_emergenza));
        }

        /*
         * Setto lo stato del pulsante
         */
        checkBox.setChecked(SharedPrefApp.isOpzChiamateEmergenzaAbilitato(getContext()));
    }


    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The checkbox already shows its new state here, so unchecked means the user just
            // switched it off; the off handler runs before the listener is asked.
            if (!checkBox.isChecked()) {
                EmergencyCallHandler.onSwitchOff(CustomSwitchPreferEmergencyCalls.this.getContext());
            }
            //Chiamo il listener associato a questa preferenza
            boolean status = changeListener.onPreferenceChange(CustomSwitchPreferEmergencyCalls.this, checkBox.isChecked());

            //Setto lo stato dello switch in base allo stato ritornato dal listener
            checkBox.setChecked(status);

            // Keeps the preference's own state in step with the listener's answer; a false answer
            // rolls the checkbox back as well.
            setChecked(status);

        }
    };



	@Override
	protected void onClick() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.opzioni_chiamate_emergenza, null, false);

        NumberPicker valueNum = v.findViewById(R.id.pik_Numero_Chiamate);
        NumberPicker valueTime = v.findViewById(R.id.pik_Range_Minuti);

        // The count ranges from 2 to 5. The time picker's values 0 to 6 are indices into the seven
        // displayed minute values.
        valueNum.setMinValue(2);
        valueNum.setMaxValue(5);

        valueTime.setMinValue(0);
        valueTime.setMaxValue(6);
        // NumberPicker needs at least max - min + 1 displayed values (7 here), so adding a minute
        // option means raising setMaxValue too.
        valueTime.setDisplayedValues( new String[]{"2","3","5","10","15","20","30"} );

        valueNum.setValue( SharedPrefApp.getEmergencyCallsCount( getContext() ) );
        valueTime.setValue( SharedPrefApp.getEmergencyCallsMinutesIndex( getContext() ) );


        // Use that v to set to alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder( context, R.style.AlertDialog );

        TextView lblChiamate = (v.findViewById(R.id.lbl_Chiamate));
        TextView lblMinuti = v.findViewById(R.id.lbl_Miniûti);

        lblChiamate.setTextColor(Utility.getColor(context, R.color.testo));
        lblMinuti.setTextColor(Utility.getColor(context, R.color.testo));

        // Set the custom v to alert dialog
        builder.setView(v)
                // Add action buttons
                .setIcon(R.drawable.ic_emergency)
                .setTitle(context.getString(R.string.string_lbl_chiamate_emergenza))
                .setPositiveButton("Ok", (dialog, id) ->
                        onPickerConfirmed(valueNum, valueTime, dialog, id))
                .setNegativeButton(context.getString(R.string.string_btannulla), (dialog, id) -> {
                    dialog.dismiss();
                })
                .show();
    }

	@Override
	public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
		// Kept locally because the checkbox click handler calls the listener itself.
		changeListener = onPreferenceChangeListener;
		super.setOnPreferenceChangeListener(onPreferenceChangeListener);
	}
}
