/*
 * Holds a list of field-less DataBean entries, so only the list's size carries information.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class SginBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
