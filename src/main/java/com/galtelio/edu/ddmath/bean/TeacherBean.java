/*
 * Serializable teacher entry with a name and head image, one per sub-row in TutorClassLvAdapter.
 */
package com.galtelio.edu.ddmath.bean;

import java.io.Serializable;

public class TeacherBean implements Serializable {
    private String teacherName;
    /**
     * When this is null or empty, the adapter loads no image.
     */
    private String headImage;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
