/*
 * Serializable record for one locally stored image in the image browser: file path, name, creation
 * time, a header time and section, a check flag and a view type, each read and written through
 * plain getters and setters. Being Serializable lets a list of these travel as an Intent extra to
 * the pager activity.
 */
package net.jalvinex.wansviewplus.main.mine.local.entity;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private String headTime;
    private int section;
    private String imagePath;
    private String imageName;
    private String createTime;
    private boolean isCheck;
    private int viewType;

    public ImageInfo() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadTime() {
        return headTime;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getSection() {
        return section;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String url) {
        this.imagePath = url;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Builds an entry from header and section data; imagePath stays null and isCheck false here,
     * so callers that display the image must call setImagePath afterward.
     */
    public ImageInfo(String headTime, int section, String fileName, String createTime,int viewType) {
        this.headTime = headTime;
        this.section = section;
        this.imageName = fileName;
        this.createTime= createTime;
        this.viewType= viewType;
    }

}
