/*
 * Serializable wrapper around the list of tutor classes, which UserDetailinfo carries through its
 * getter and setter.
 */
package com.galtelio.edu.ddmath.bean;

import java.io.Serializable;
import java.util.List;

public class QueryTutorClassInfo implements Serializable {
    private List<MyTutorClassInfo> classInfos;

    public List<MyTutorClassInfo> getClassInfos() {
        return classInfos;
    }

    public void setClassInfos(List<MyTutorClassInfo> classInfos) {
        this.classInfos = classInfos;
    }
}
