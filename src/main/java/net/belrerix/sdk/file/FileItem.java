/*
 * Serializable holder for a file's display name, path and type as picked from FileType.
 */
package net.belrerix.sdk.file;

import java.io.Serializable;

public class FileItem implements Serializable {

    //文件 folder --> directory
    public static enum FileType {DIR, PDF, DOC, TXT, XLS, MP4, JPG, OTHER}

    /**
     * This field can be set through setFileType but has no getter in this class.
     */
    FileType fileType = null;//文件的类型
    String name = null;//文件名
    String path = null;//文件的路径

    //<文件名 文件夹名 展示给用户看的>
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
