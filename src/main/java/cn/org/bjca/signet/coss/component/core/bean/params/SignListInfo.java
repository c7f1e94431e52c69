/*
 * Holds the page number and page size for listing sign jobs. It implements Serializable, and both
 * ints are 0 when unset.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Paging of the sign job list.
 */
public class SignListInfo implements java.io.Serializable {
    private int pageNum;
    private int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
