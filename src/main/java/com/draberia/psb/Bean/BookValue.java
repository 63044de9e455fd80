/*
 * Holds a name and a grade, both strings, readable only through getters.
 */
package com.draberia.psb.Bean;

public class BookValue {
    private String name;
    private String grade;

    public String getName() {
        return name;
    }

    public String getGrade() {
        return grade;
    }
}
