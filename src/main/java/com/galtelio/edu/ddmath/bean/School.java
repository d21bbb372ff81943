/*
 * Serializable school record with a name and schoolId, readable through getters only.
 */
package com.galtelio.edu.ddmath.bean;

import java.io.Serializable;

public class School implements Serializable {
    private String name;
    private String schoolId;

    public String getName() {
        return name;
    }

    public String getSchoolId() {
        return schoolId;
    }
}
