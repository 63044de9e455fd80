/*
 * Holds three top-level Strings, yyzz, byxk and khxk, with getters only and no data wrapper.
 */
package com.draberia.psb.Bean;

public class ZLiMG {
    private String yyzz;
    private String byxk;
    private String khxk;

    public String getYyzz() {
        return yyzz;
    }

    public String getByxk() {
        return byxk;
    }

    public String getKhxk() {
        return khxk;
    }
}
