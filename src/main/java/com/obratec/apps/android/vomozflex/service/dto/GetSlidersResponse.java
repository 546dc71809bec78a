/*
 * Holds a slider count and the list of Slider records returned with it.
 */
package com.obratec.apps.android.vomozflex.service.dto;

import com.obratec.apps.android.vomozflex.service.model.Slider;

import java.util.List;

public class GetSlidersResponse {
    /**
     * Stored as text and set separately from returnedRecords, so it is not kept in step with that
     * list's size.
     */
    private String numberOfSliders;
    private List<Slider> returnedRecords;

    public String getNumberOfSliders() {
        return numberOfSliders;
    }

    public void setNumberOfSliders ( String numberOfSliders ) {
        this.numberOfSliders = numberOfSliders;
    }

    public List<Slider> getReturnedRecords() {
        return returnedRecords;
    }

    public void setReturnedRecords ( List<Slider> returnedRecords ) {
        this.returnedRecords = returnedRecords;
    }
}
