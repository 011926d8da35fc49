/*
 * Carries a swipe flag through LiveData, so a value set with setSwiped reaches observers of
 * getSwiped.
 */
package com.garvidex.blockCalls.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ViewModelSectionBlockTabSwipe extends AndroidViewModel {
    private final MutableLiveData<Boolean> swiped;

    public ViewModelSectionBlockTabSwipe(@NonNull Application application) {
        super(application);
        // Has no initial value, so observers get nothing until setSwiped is first called.
        swiped = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getSwiped() { return swiped;}

    public void setSwiped(Boolean value) { this.swiped.setValue(value);}
}
