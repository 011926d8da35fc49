/*
 * Holds the dialer search box state as LiveData: the query text and whether the box is focused and
 * opened. As with the dialpad number, an empty query is stored as null, both in setText and by
 * getText replacing a leftover empty value, so observers see null when there is no query.
 */
package com.garvidex.blockCalls.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ViewModelDialerSearch extends AndroidViewModel {
    private final MutableLiveData<String> text;
    private final MutableLiveData<Boolean> isFocused;
    private final MutableLiveData<Boolean> isOpened;

    public ViewModelDialerSearch(@NonNull Application application) {
        super(application);
        text = new MutableLiveData<>();
        // Null marks no query; both flags start false.
        text.setValue(null);
        isFocused = new MutableLiveData<>();
        isFocused.setValue(false);
        isOpened = new MutableLiveData<>();
        isOpened.setValue(false);
    }

    /**
     * Replacing an empty value here notifies observers, so call it on the main thread.
     */
    public MutableLiveData<String> getText() {
        if (text.getValue() != null && text.getValue().isEmpty()) {
            text.setValue(null);
        }
        return text;
    }

    public MutableLiveData<Boolean> getIsFocused() {return isFocused;}

    public MutableLiveData<Boolean> getIsOpened() {return isOpened;}

    /**
     * Text must not be null; for example, setText("") publishes null and setText("ab") publishes
     * "ab".
     */
    public void setText(String text) {
        if (text.isEmpty()) {
            this.text.setValue(null);
        } else {
            this.text.setValue(text);
        }
    }

    public void setIsFocused(Boolean b) {isFocused.setValue(b);}

    public void setIsOpened(Boolean b) {isOpened.setValue(b);}
}
