package com.obratec.apps.android.vomozflex.service.dto;

/**
 * A local call-through number of the service, identified by magicoId.
 */
public class MagicoNumber {
    private String magicoId;
    /**
     * It has a getter only; nothing in this class sets it.
     */
    private String magicoNumber;

    public String getMagicoId() {
        return magicoId;
    }

    public void setMagicoId(String magicoId) {
        this.magicoId = magicoId;
    }

    public String getMagicoNumber() {
        return magicoNumber;
    }
}
