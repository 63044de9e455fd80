/*
 * Holds a data list of Strings, which is null when that key is absent.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class ImgBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
