/*
 * Hospital choice with name, id and address, exposed through getters only; nothing in the class
 * sets them.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

/**
 * 下单时可选的医院
 */
public class YXSelectHospitalBean extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    private String hospitalName;
    private String hospitalId;
    private String address;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getAddress() {
        return address;
    }
}
