/*
 * Shares a call type as an Integer through LiveData; setCallType publishes it and observers of
 * getCallType receive each change.
 */
package com.garvidex.blockCalls.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ViewModelDialerCallType extends AndroidViewModel {
    /**
     * Starts with no value, so observers see nothing until the first set.
     */
    private final MutableLiveData<Integer> callType;

    public ViewModelDialerCallType(@NonNull Application application) {
        super(application);
        callType = new MutableLiveData<>();
    }

    public MutableLiveData<Integer> getCallType() {
        return callType;
    }

    public void setCallType(Integer calltype) {
        callType.setValue(calltype);
    }
}
