/*
 * Lets the user enter a number filter, either a new one or an existing one passed in the launching
 * Intent, and returns it to the caller as a result Intent. The chosen radio button decides where
 * "*" wildcards wrap the typed digits, and when editing, an existing value is split back into
 * digits and radio choice in onCreate. On OK, a new filter first goes through FragmentLabelDialog
 * to collect a label, while an edited filter is returned at once with its record id and the modify
 * flag. The EXTRA_VISUALIZE_INFO1 extra also decides the title and which help page the help menu
 * opens.
 */
package com.garvidex.blockCalls.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialogCustom.FragmentLabelDialog;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.utility.isWithBannerPair;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Objects;

import java.util.Locale;

/**
 * Activity manual inser filter.
 */
public class ActivityInserFiltro extends BaseBannerActivity {

    /**
     * Extra keys that callers use to read the returned number, label and modify flag, and to hide
     * the info text.
     */
    public static final String THIS = "ActivityInserFiltro";
    public static final String EXTRA_NUMERO = "numero";
    public static final String EXTRA_LABEL = "label";
    public static final String EXTRA_MODIFY = "modify";
    public static final String EXTRA_VISUALIZE_INFO1 = "visualize_info1";
    /**
     * EditText for the number to filter
     */
    EditText numberField;
    /**
     * RadioButton for begins_with
     */
    RadioButton startsWithRadio;
    /**
     * RadioButton for end_with/
     */
    RadioButton endsWithRadio;
    /**
     * RadioButton for contains
     */
    RadioButton containsRadio;
    /**
     * Button to cancel
     */
    Button cancelButton;
    /**
     * Button to confimr
     */
    Button okButton;
    /**
     * The filter value
     */
    String filterValue;
    /**
     * The filter ID
     */
    long recordId;
    /**
     * Whether the info text is shown; also selects the blacklist title and help
     */
    private boolean showInfo;
    /**
     * Whether an existing filter is being modified
     */
    Boolean modifying = Boolean.FALSE;
    /**
     * This filter type
     */
    private int filterType;

    /**
     * Both banner flags are false for this screen.
     */
    @Override
    isWithBannerPair getBannerPair() {
        return new isWithBannerPair(
                false,
                false
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.layout_inserisci_manualmente);

        super.onCreate(savedInstanceState);

        // The default of -1 applies to a new filter whose caller sent no TYPE; the modify branch
        // reads TYPE again with a default of 0.
        this.filterType = getIntent().getIntExtra("TYPE", -1);
        // Defaults to true, so the info text stays visible unless the caller passes false.
        this.showInfo = getIntent().getBooleanExtra(EXTRA_VISUALIZE_INFO1, true);
        if (!showInfo) {
            final TextView textViewInfo1 = findViewById(R.id.textview_info1);
            if (textViewInfo1 != null)
                textViewInfo1.setVisibility(View.GONE);
        }

        //Set the title bar.
        if (getSupportActionBar() != null) {
            // A true flag shows the plain insert-filter title and a false flag the whitelist one.
            int id = showInfo ? R.string.string_inserisci_filtro : R.string.string_inserisci_filtro_whitelist;
            getSupportActionBar().setTitle(
                    Utility.setActivityTitle(this, getString(id))
            );
        }

        numberField = findViewById(R.id.inserisci_numero);
        startsWithRadio = findViewById(R.id.inizia_con);
        endsWithRadio = findViewById(R.id.finisce_con);
        containsRadio = findViewById(R.id.contiene);
        cancelButton = findViewById(R.id.btn_annulla);
        okButton = findViewById(R.id.btn_ok);

        // Any failure here, such as an Intent with no extras (requireNonNull throws) or a null
        // "Value", is swallowed, and the screen opens empty as for a new entry.
        try {
            // Modify a entry.
            if (Objects.requireNonNull(getIntent().getExtras()).containsKey("Value")) {

                modifying = Boolean.TRUE;

                filterValue = getIntent().getStringExtra("Value");
                recordId = getIntent().getLongExtra("id", -1);
                // When TYPE is absent, this replaces the -1 read earlier with 0.
                filterType = getIntent().getIntExtra("TYPE", 0);

                //Initializes the dialog field with the number to modify.
                numberField.setText(filterValue.replace("*", "").trim());

                // Puts the cursor after the last character, because setText leaves it at the
                // start.
                numberField.setSelection(numberField.getText().length());

                //Since fill numeberField, also confirm the button
                okButton.setEnabled(true);

                // Works out the radio button from where the "*" sits: "*123*" gives contains,
                // "*123" gives ends-with because indexOf("*", 1) is -1, and "123*" gives
                // starts-with; "123" with no star checks none.
                if ((filterValue.indexOf("*") == 0)
                        && (filterValue.indexOf("*", 1) == (filterValue.length() - 1))) {
                    containsRadio.toggle();
                } else {
                    if (filterValue.indexOf("*") == 0) {
                        endsWithRadio.toggle();
                    } else {
                        if (filterValue.indexOf("*") == (filterValue.length() - 1)) {
                            startsWithRadio.toggle();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // empty
        }

        // The flash animation is optional, so a failure is ignored and setup goes on.
        try {
            YoYo.with(Techniques.Flash)
                    .duration(2000)
                    .delay(2000)
                    .repeat(1)
                    .playOn(findViewById(R.id.textview_info1));
        } catch (Exception e) {
            // empty
        }

        // Only the starts-with button shows or hides its explanation label; the other radio
        // buttons have no listener.
        startsWithRadio.setOnCheckedChangeListener((compoundButton, b) -> toggleLabelInfo(compoundButton, b));
        cancelButton.setOnClickListener(this::onCancelClicked);
        numberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps OK disabled while the field is empty, so an empty filter can't be
                // confirmed after the user clears the text.
                okButton.setEnabled(!s.toString().isEmpty());
            }
        });
        okButton.setOnClickListener(this::onOkClicked);
    }

    private void toggleLabelInfo(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.findViewById(R.id.label_info_inizia_con).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.label_info_inizia_con).setVisibility(View.GONE);
        }
    }

    private void onCancelClicked(View v) {
        this.finish();
    }

    private void onOkClicked(View v) {
        // Wraps the typed text according to the checked button; for "555" the result is "555*",
        // "*555", or "*555*", or just "555" if none is checked.
        String number = (startsWithRadio.isChecked()) ? numberField.getText().toString() + "*" :
                (endsWithRadio.isChecked()) ? "*" + numberField.getText().toString() :
                        (containsRadio.isChecked()) ? "*" + numberField.getText().toString() + "*" :
                                numberField.getText().toString();

        Intent result = new Intent();

        // Only an edit carries the record id and the modify flag, which lets the caller update
        // that record instead of adding a new one.
        if (modifying) {
            result.putExtra("id", recordId);
            result.putExtra(EXTRA_MODIFY, true);
        }

        result.putExtra(EXTRA_NUMERO, number);
        result.putExtra("TYPE", filterType);

        // A new filter finishes only after the label dialog closes; an edit keeps its label and is
        // returned at once.
        if (!modifying) {
            showLabelDialog(result);
        } else {
            // Uses the same result code 1004 as both label-dialog paths.
            setResult(1004, result);
            finish();
        }
    }

    /**
     * Dismisses the dialog, then adds the typed label to the pending result before returning it.
     */
    private void onLabelEntered(Intent result, DialogFragment fragment, final String label) {
        fragment.dismiss();
        result.putExtra(EXTRA_LABEL, label);
        setResult(1004, result);
        finish();
    }

    /**
     * Cancelling the label still saves the filter; the result simply has no label extra.
     */
    private void onLabelCancelled(Intent result, DialogInterface dialog, int which) {
        dialog.dismiss();
        setResult(1004, result);
        finish();
    }

    /**
     * Both callbacks capture the same result Intent built in onOkClicked, so whichever one runs
     * completes and returns it.
     */
    private void showLabelDialog(Intent result) {
        FragmentLabelDialog labelDialog =
                new FragmentLabelDialog(
                        this,
                        (d, l) -> onLabelEntered(result, d, l),
                        (d, i) -> onLabelCancelled(result, d, i)
                );

        labelDialog.setDialogIcon(Utility.getDrawable(this, R.drawable.ic_label));
        labelDialog.setDialogTitle(getString(R.string.string_enter_name));

        labelDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar Up arrow just closes the screen and returns no result.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        } else if (id == R.id.help) {
            // showInfo picks the blacklist or whitelist help page, and a device country of "IT"
            // picks the Italian version of that page.
            if(showInfo) {
                if (Locale.getDefault().getCountry().equalsIgnoreCase("IT")) {
                    Utility.openLink(this, "https://www.support.example/faq/maschera-inserisci-filtro-relativo-ad-inserimento-in-black-list/");
                } else {
                    Utility.openLink(this, "https://www.support.example/faq/insert-wildcard-filter-mask-related-to-insertion-in-blacklist/");
                }
            } else {
                if (Locale.getDefault().getCountry().equalsIgnoreCase("IT")) {
                    Utility.openLink(this, "https://www.support.example/faq/maschera-inserisci-filtro-relativo-ad-inserimento-in-white-list/");
                } else {
                    Utility.openLink(this, "https://www.support.example/faq/insert-wildcard-filter-mask-relating-to-insertion-in-the-whitelist/");
                }
            }
        }
        // Every item counts as handled, including ids that match no branch.
        return true;
    }
}
