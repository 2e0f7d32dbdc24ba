/*
 * Holds one photo entry. Only part, path and remark are marked for Gson exposure. The local path,
 * the success and locality flags, the placeholder drawable id and isNeed are marked as excluded,
 * so a Gson that honours @Expose reads and writes only the three strings. The shorter constructors
 * chain to the five-argument form, which defaults the placeholder to 0 and isNeed to false.
 */
package com.melberix.ewalker.bean.photo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BasicPhotoModel implements Serializable {
    private static final long serialVersionUID =1L;

    /**
     * Client-side state whose defaults describe a freshly parsed photo as remote, successful and
     * not required.
     */
    @Expose(deserialize = false, serialize = false)
    public String localpath = "";
    @Expose(deserialize = false, serialize = false)
    public boolean isSuccess = true;
    @Expose(deserialize = false, serialize = false)
    public boolean isLocal = false;
    @Expose(deserialize = false, serialize = false)
    public int placeholderDrawableId = 0;
    @Expose(deserialize = false, serialize = false)
    public boolean isNeed = false;


    @Expose(deserialize = true, serialize = true)
    public String part = "";

    @Expose(deserialize = true, serialize = true)
    public String path = "";

    @Expose(deserialize = true, serialize = true)
    public String remark = "";


    public BasicPhotoModel(String part, String path, String remark, int placeholderDrawableId, boolean isNeed) {
        this.part = part;
        this.path = path;
        this.remark = remark;
        this.placeholderDrawableId = placeholderDrawableId;
        this.isNeed = isNeed;
    }
    public BasicPhotoModel(){

    }
    public BasicPhotoModel(String part, String path, String remark){
       this(part,path,remark,0,false);
    }

    public BasicPhotoModel(String part, String path, String remark, int placeholderDrawableId){
        this(part,path,remark,placeholderDrawableId,false);
        this.part = part;
        this.path = path;
        this.remark = remark;
        this.placeholderDrawableId = placeholderDrawableId;
    }

}
