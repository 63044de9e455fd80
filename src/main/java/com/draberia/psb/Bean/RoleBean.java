/*
 * Holds two top-level Strings, username and integral, with no data wrapper.
 */
package com.draberia.psb.Bean;

public class RoleBean {
    private String username;
    private String integral;

    public String getUsername() {
        return username;
    }

    public String getIntegral() {
        return integral;
    }
}
