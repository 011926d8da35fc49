/*
 * Carries a refresh flag through LiveData: setRefresh publishes the value and observers of
 * doRefresh receive it.
 */
package com.garvidex.blockCalls.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class VMRefreshRecentAndContactsAdapter extends AndroidViewModel {
    private final MutableLiveData<Boolean> refresh;

    public VMRefreshRecentAndContactsAdapter(@NonNull Application application) {
        super(application);
        refresh = new MutableLiveData<>();
    }

    /**
     * Returns the LiveData to observe; calling it does not itself trigger a refresh.
     */
    public MutableLiveData<Boolean> doRefresh() {
        return refresh;
    }

    public void setRefresh(boolean value) {
        refresh.setValue(value);
    }
}
