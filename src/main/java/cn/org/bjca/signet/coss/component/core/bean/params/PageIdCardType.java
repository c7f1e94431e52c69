package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * The ID type list handed to olduser.html.
 */
public class PageIdCardType {
    private IdCardTypeInfo[] idcardType;

    public IdCardTypeInfo[] getIdcardType() {
        return idcardType;
    }

    public void setIdcardType(IdCardTypeInfo[] idcardType) {
        this.idcardType = idcardType;
    }
}
