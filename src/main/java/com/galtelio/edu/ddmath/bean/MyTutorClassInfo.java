/*
 * Serializable description of one tutor class with its teachers, shown one per row by
 * TutorClassLvAdapter.
 */
package com.galtelio.edu.ddmath.bean;

import java.io.Serializable;
import java.util.List;

public class MyTutorClassInfo implements Serializable {
    private String classId;
    //班级类型
    private String type;
    private String className;
    /**
     * May be null; the adapter then shows only the class name.
     */
    private List<TeacherBean> teachers;

    /**
     * classId has a getter but no setter.
     */
    public String getClassId() {
        return classId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<TeacherBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherBean> teachers) {
        this.teachers = teachers;
    }
}
