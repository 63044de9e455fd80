/*
 * Holds two String lists, gradeClass and terId, at the top level with no data wrapper; each is
 * null when its key is absent.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class GradeClass {
    private List<String> gradeClass;
    private List<String> terId;

    public List<String> getGradeClass() {
        return gradeClass;
    }

    public List<String> getTerId() {
        return terId;
    }
}
