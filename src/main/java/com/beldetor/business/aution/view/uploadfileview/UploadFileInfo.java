/*
 * Plain serializable record for one file slot in the upload grid, holding a path, a name, an image
 * URL and an integer type code; `UploadFileManageView` treats type 3 as an item to report.
 */
package com.beldetor.business.aution.view.uploadfileview;

import java.io.Serializable;

public class UploadFileInfo implements Serializable {
    private String filePath;
    private String fileName;
    private String imageUrl;
    /**
     * `UploadFileManageView.getDataList` returns only items whose code equals 3.
     */
    private int fileType;
    private boolean checked = false;

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
