/*
 * Holds the dialpad's shared state as LiveData that screens observe and update: the typed number,
 * whether the pad is expanded and whether it is out of focus. The number is kept as null instead
 * of an empty string, both when it is set and when it is read, so observers can test for no input
 * with a single null check.
 */
package com.garvidex.blockCalls.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ViewModelDialerDialpad extends AndroidViewModel {
    private final MutableLiveData<String> number;
    private final MutableLiveData<Boolean> isExpanded;
    private final MutableLiveData<Boolean> isOutOfFocus;

    public ViewModelDialerDialpad(@NonNull Application application) {
        super(application);
        number = new MutableLiveData<>();
        // Null marks no number; the two flags start false so isExpanded can unbox them.
        number.setValue(null);
        isOutOfFocus = new MutableLiveData<>();
        isOutOfFocus.setValue(false);
        isExpanded = new MutableLiveData<>();
        isExpanded.setValue(false);
    }

    /**
     * Turns a leftover empty string into null before handing out the LiveData; that setValue
     * notifies observers, so call this on the main thread.
     */
    public MutableLiveData<String> getNumber() {
        if (number.getValue() != null && number.getValue().equals("")) {
            number.setValue(null);
        }
        return number;
    }

    public MutableLiveData<Boolean> getIsOutOfFocusLiveData() {
        return isOutOfFocus;
    }

    public MutableLiveData<Boolean> getIsExpandedLiveData() {
        return isExpanded;
    }

    /**
     * Unboxes the stored Boolean, which relies on the constructor having set false, since a null
     * value would throw.
     */
    public boolean isExpanded() {
        return isExpanded.getValue();
    }

    public void setIsExpandedValue(boolean isExpanded) {
        this.isExpanded.setValue(isExpanded);
    }

    public void setIsOutOfFocus(boolean isOutOfFocus) {
        this.isOutOfFocus.setValue(isOutOfFocus);
    }

    /**
     * Text must not be null; for example, setNumber("") stores null while setNumber("12") stores
     * "12".
     */
    public void setNumber(String text) {
        if (text.equals("")) {
            number.setValue(null);
        } else {
            number.setValue(text);
        }
    }
}
