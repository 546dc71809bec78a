/*
 * Holds one text value for the flash credit screen, set to a fixed string in the constructor and
 * handed to observers as read-only LiveData.
 */
package com.obratec.apps.android.vomozflex.ui.flashcredit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FlashCreditViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public FlashCreditViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is flash credit fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
