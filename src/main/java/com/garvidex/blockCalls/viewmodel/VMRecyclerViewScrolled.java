/*
 * Shares a list's scroll state through LiveData: one component calls setScrolled with DRAGGING or
 * IDLE, and observers of getData react to each change.
 */
package com.garvidex.blockCalls.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class VMRecyclerViewScrolled extends AndroidViewModel {
    public enum ScrollType {
        DRAGGING,
        IDLE,
    }

    /**
     * Has no initial value, so observers receive nothing until the first setScrolled call.
     */
    private final MutableLiveData<ScrollType> scrollType;

    public VMRecyclerViewScrolled(@NonNull Application application) {
        super(application);
        scrollType = new MutableLiveData<>();
    }

    public MutableLiveData<ScrollType> getData() {
        return scrollType;
    }

    /**
     * LiveData setValue must run on the main thread; from any other thread it throws.
     */
    public void setScrolled(ScrollType scrollType) {
        this.scrollType.setValue(scrollType);
    }
}
