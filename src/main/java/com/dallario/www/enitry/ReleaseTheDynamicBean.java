/*
 * Pairs an image address with a flag marking the entry as the add-icon item; unlike the other
 * beans here, it does not implement Serializable.
 */
package com.dallario.www.enitry;

public class ReleaseTheDynamicBean  {

    /**
     * photoUrl : 图片地址
     * addImage : 是否添加图标
     */

    private boolean addImage;
    private String photoUrl;

    public boolean isAddImage() {
        return addImage;
    }

    public void setAddImage(boolean addImage) {
        this.addImage = addImage;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }



}
