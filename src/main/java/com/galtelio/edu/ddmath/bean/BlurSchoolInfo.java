/*
 * Serializable wrapper for a list of School entries; the getter exposes it as a List, while the
 * setter requires an ArrayList.
 */
package com.galtelio.edu.ddmath.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlurSchoolInfo implements Serializable {
    private static final long serialVersionUID = 4844470269593061744L;
    private ArrayList<School> data;
    public List<School> getData() {
        return data;
    }
    public void setData(ArrayList<School> data) {
        this.data = data;
    }
}
