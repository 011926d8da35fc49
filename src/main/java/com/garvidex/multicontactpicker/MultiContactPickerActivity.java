/*
 * Builds its whole interface in code: a search bar, a list inside a frame with a progress spinner
 * over it, and an OK button. Contacts come either from the static handoff in MultiContactPicker or
 * from RxContacts on an io thread, and they accumulate in allContacts. showFiltered rebuilds
 * shownContacts, which backs the adapter, from allContacts and the current query. Selections are
 * kept by contact id in selectedIds, so they survive filtering, and returnSelection turns them
 * into ContactResult objects. The close animations from the Intent are applied in finish, so every
 * path that ends the activity through finish uses them.
 */
package com.garvidex.multicontactpicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.garvidex.blockCalls.R;
import com.garvidex.multicontactpicker.RxContacts.Contact;
import com.garvidex.multicontactpicker.RxContacts.PhoneNumber;
import com.garvidex.multicontactpicker.RxContacts.RxContacts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The contact picker: a searchable list of the contacts, one or many chosen. OK returns the chosen
 * ones with the caller's TYPE; back, or OK with nothing chosen, returns no data.
 */
public class MultiContactPickerActivity extends AppCompatActivity {

    /**
     * Every loaded contact in load order. It is never filtered and is the source both for
     * filtering and for building results.
     */
    private final ArrayList<Contact> allContacts = new ArrayList<>();
    /**
     * The adapter's backing list. It is cleared and refilled in place, so the adapter must keep
     * holding this same instance.
     */
    private final ArrayList<Contact> shownContacts = new ArrayList<>();
    /**
     * Ids rather than positions, because positions change whenever the filter does.
     */
    private final HashSet<Long> selectedIds = new HashSet<>();
    private ArrayAdapter<Contact> adapter;
    private ProgressBar progressBar;
    private Disposable disposable;
    /**
     * Always kept trimmed and lower-cased; an empty query shows every contact.
     */
    private String query = "";
    private int choiceMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        choiceMode = intent.getIntExtra(MultiContactPicker.EXTRA_CHOICE_MODE, MultiContactPicker.CHOICE_MODE_MULTIPLE);

        String title = intent.getStringExtra(MultiContactPicker.EXTRA_TITLE_TEXT);
        if (title != null) setTitle(title);

        // Search bar: icon in the caller's colour on the app colour, then the text field
        LinearLayout searchBar = new LinearLayout(this);
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        searchBar.setBackgroundColor(getColor(R.color.colore_secondario));
        ImageView searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.drawable.ic_baseline_search_24);
        searchIcon.setColorFilter(intent.getIntExtra(MultiContactPicker.EXTRA_SEARCH_ICON_COLOR, getColor(R.color.testo_invertito)));
        searchIcon.setPadding(24, 0, 8, 0);
        EditText searchField = new EditText(this);
        searchField.setHint(R.string.string_search_contacts);
        searchField.setTextColor(getColor(R.color.testo_invertito));
        searchField.setHintTextColor(getColor(R.color.testo_very_light));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a query of only spaces shows the full list. Lower-casing suits
                // the name match, while numbers are compared with this text unchanged.
                query = s.toString().trim().toLowerCase(Locale.getDefault());
                showFiltered();
            }
        });
        searchBar.addView(searchIcon);
        searchBar.addView(searchField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ListView listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(!intent.getBooleanExtra(MultiContactPicker.EXTRA_HIDE_SCROLLBAR, false));
        listView.setFastScrollEnabled(intent.getBooleanExtra(MultiContactPicker.EXTRA_SHOW_TRACK, true));
        // This layout gives a CheckedTextView row, which the cast below relies on. Since rows are
        // recycled, the check mark is reset from selectedIds on every bind.
        adapter = new ArrayAdapter<Contact>(this, android.R.layout.simple_list_item_multiple_choice, shownContacts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                Contact contact = getItem(position);
                StringBuilder text = new StringBuilder(String.valueOf(contact.getDisplayName()));
                for (PhoneNumber number : contact.getPhoneNumbers())
                    text.append('\n').append(number.getNumber()).append("  ").append(number.getTypeLabel());
                row.setText(text);
                row.setChecked(selectedIds.contains(contact.getId()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        // The click reads from shownContacts, the same list the adapter shows, so it always
        // matches the visible row even while filtering.
        listView.setOnItemClickListener((parent, view, position, id) -> onContactClick(shownContacts.get(position)));

        FrameLayout listFrame = new FrameLayout(this);
        listFrame.addView(listView);
        progressBar = new ProgressBar(this);
        listFrame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Button okButton = new Button(this);
        okButton.setText(R.string.string_ok);
        okButton.setOnClickListener(v -> returnSelection());
        // Single choice has no OK button, because a row click returns at once.
        okButton.setVisibility(choiceMode == MultiContactPicker.CHOICE_MODE_SINGLE ? View.GONE : View.VISIBLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(searchBar);
        // Zero height with weight 1 gives the list frame all the space left between the search bar
        // and the button.
        root.addView(listFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        loadContacts(intent);
    }

    /**
     * Uses the caller's preloaded list when there is one; otherwise reads the contacts, showing
     * them as they arrive (LOAD_ASYNC) or all at once (LOAD_SYNC).
     */
    @SuppressWarnings("unchecked")
    private void loadContacts(Intent intent) {
        // Read and cleared at once, so the static field does not hold the list past this point and
        // a recreated activity reads the contacts itself.
        ArrayList<Contact> preloaded = MultiContactPicker.pendingPreloadedContacts;
        MultiContactPicker.pendingPreloadedContacts = null;
        // An empty preloaded list counts as none.
        if (preloaded != null && !preloaded.isEmpty()) {
            onContactsLoaded(preloaded);
            return;
        }
        // A missing extra defaults to PHONE, as in the Builder.
        LimitColumn limitColumn = (LimitColumn) intent.getSerializableExtra(MultiContactPicker.EXTRA_LIMIT_COLUMN);
        if (limitColumn == null) limitColumn = LimitColumn.PHONE;
        if (intent.getIntExtra(MultiContactPicker.EXTRA_LOADING_TYPE, MultiContactPicker.LOAD_ASYNC) == MultiContactPicker.LOAD_SYNC) {
            // LOAD_SYNC gathers every contact with toList, then makes one call to
            // onContactsLoaded, which hides the spinner.
            disposable = RxContacts.fetch(limitColumn, this)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onContactsLoaded, error -> progressBar.setVisibility(View.GONE));
        } else {
            // Otherwise each contact is added and the filter rerun as it arrives, so the list
            // grows while the spinner stays until completion or error.
            disposable = RxContacts.fetch(limitColumn, this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contact -> {
                        allContacts.add(contact);
                        showFiltered();
                    }, error -> progressBar.setVisibility(View.GONE), () -> progressBar.setVisibility(View.GONE));
        }
    }

    /**
     * Receives either the preloaded list or the whole LOAD_SYNC result in one call.
     */
    private void onContactsLoaded(java.util.List<Contact> contacts) {
        allContacts.addAll(contacts);
        progressBar.setVisibility(View.GONE);
        showFiltered();
    }

    /**
     * A contact matches when its name contains the query or one of its numbers contains it.
     */
    private void showFiltered() {
        // Rebuilds from allContacts every time. A selected contact hidden by the query stays in
        // selectedIds and is still returned.
        shownContacts.clear();
        for (Contact contact : allContacts) {
            if (query.isEmpty() || matches(contact)) shownContacts.add(contact);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean matches(Contact contact) {
        // The name match ignores case, and a null name falls through to the numbers.
        if (contact.getDisplayName() != null && contact.getDisplayName().toLowerCase(Locale.getDefault()).contains(query))
            return true;
        for (PhoneNumber number : contact.getPhoneNumbers()) {
            // A plain substring test on the stored text: "555" matches "+1 555 0100", but "5550"
            // does not, because of the space.
            if (number.getNumber() != null && number.getNumber().contains(query)) return true;
        }
        return false;
    }

    private void onContactClick(Contact contact) {
        // Single mode replaces any earlier selection with this one contact and finishes
        // immediately.
        if (choiceMode == MultiContactPicker.CHOICE_MODE_SINGLE) {
            selectedIds.clear();
            selectedIds.add(contact.getId());
            returnSelection();
            return;
        }
        // remove returns false when the id was absent, so this one line toggles the selection; the
        // refresh below then redraws the check marks.
        if (!selectedIds.remove(contact.getId())) selectedIds.add(contact.getId());
        adapter.notifyDataSetChanged();
    }

    private void returnSelection() {
        ArrayList<ContactResult> results = new ArrayList<>();
        // Results follow the order in allContacts, not the order of clicks.
        for (Contact contact : allContacts) {
            if (selectedIds.contains(contact.getId())) results.add(new ContactResult(contact));
        }
        // With nothing chosen no result is set, so the caller gets RESULT_CANCELED and null data.
        if (!results.isEmpty()) {
            Intent data = new Intent();
            // The caller's TYPE is sent back unchanged, or -1 if it was absent.
            data.putExtra(MultiContactPicker.EXTRA_TYPE, getIntent().getIntExtra(MultiContactPicker.EXTRA_TYPE, -1));
            data.putParcelableArrayListExtra(MultiContactPicker.EXTRA_RESULT_SELECTION, results);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The close animations are applied right after super.finish, the point at which
        // overridePendingTransition affects the exit.
        int closeEnter = getIntent().getIntExtra(MultiContactPicker.EXTRA_CLOSE_ENTER, 0);
        int closeExit = getIntent().getIntExtra(MultiContactPicker.EXTRA_CLOSE_EXIT, 0);
        if (closeEnter != 0 || closeExit != 0) overridePendingTransition(closeEnter, closeExit);
    }

    @Override
    protected void onDestroy() {
        // disposable stays null when the preloaded list was used. Disposing it stops the io work
        // and any callbacks that would touch views of a destroyed activity.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
