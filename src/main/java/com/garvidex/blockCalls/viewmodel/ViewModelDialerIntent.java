/*
 * Carries one string through LiveData: setData publishes it and observers of getData receive it.
 * It starts with no value.
 */
package com.garvidex.blockCalls.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ViewModelDialerIntent extends AndroidViewModel {
    private final MutableLiveData<String> data;

    public ViewModelDialerIntent(@NonNull Application application) {
        super(application);
        data = new MutableLiveData<>();
    }

    public MutableLiveData<String> getData() {
        return data;
    }

    public void setData(String value) {
        data.setValue(value);
    }
}
