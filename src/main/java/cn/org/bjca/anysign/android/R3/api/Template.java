/*
 * Validates and holds one template to be registered. It stores a type code accepted by
 * ContextID.isTemplateTypeID, the UTF-8 content, and either a serial alone or a business ID with a
 * serial. TemplateList.addTemplate reads a template through the getters and copies its values into
 * an OriginalContent.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;

/**
 * 电子印章服务-模板
 *
 */

public class Template {

    /**
     * 模板类型
     */
    private int mTemplateType;
    /**
     * 模板utf-8内容
     */
    private byte[] mContentUtf8;
    /**
     * APP业务ID
     */
    private String mBusinessId;
    /**
     * 模板编号
     */
    private String mTemplateSerial;
    protected String woNum;
    protected String woHash;
    /**
     * 具体的原始的模板数据
     */
    protected  OriginalContent originalContent;

    /**
     * 构造函数
     *
     * @param template_type  模板类型
     * @param contentUtf8    utf-8格式数据
     * @param template_serial 模板编号
     */
    public Template(int template_type, byte[] contentUtf8, String template_serial) throws WrongContextIdException, DataFormErrorException {
        // Content and serial are checked before the type, so bad content together with a bad type
        // raises DataFormErrorException; this form leaves mBusinessId null.
        if (contentUtf8 == null || template_serial == null || contentUtf8.length == 0 || template_serial.length() ==0){
            throw new DataFormErrorException(
                    "contentUtf8 or template_serial can not be null or empty.");
        }
        if (!ContextID.isTemplateTypeID(template_type)){
            throw new WrongContextIdException(
                    "template_type not supported, see ContextID for detail.");
        }
        this.mTemplateType = template_type;
        // The array reference is kept as given, not copied, so later changes by the caller show
        // through getmContentUtf8.
        this.mContentUtf8 = contentUtf8;
        this.mTemplateSerial = template_serial;
    }

    /**
     * 构造函数
     *
     * @param template_type  模板类型
     * @param contentUtf8    utf-8格式数据
     * @param businessId     App 业务id
     * @param template_serial 模版编号
     */
    public Template(int template_type, byte[] contentUtf8, String businessId, String template_serial)
            throws WrongContextIdException, DataFormErrorException {
            // This form checks content and businessId only; template_serial is stored as passed,
            // null included.
            if (contentUtf8 == null || contentUtf8.length == 0 || businessId == null || businessId.length() == 0){
                throw new DataFormErrorException(
                        "contentUtf8 or businessId can not be null or empty.");
            }
        if (!ContextID.isTemplateTypeID(template_type)){
            throw new WrongContextIdException(
                    "template_type not supported, see ContextID for detail.");
        }
        this.mTemplateType = template_type;
        this.mContentUtf8 = contentUtf8;
        this.mBusinessId = businessId;
        this.mTemplateSerial = template_serial;
    }

    /**
     * 获取模板类型
     *
     * @return template_type
     */
    public int getTemplateType() {
        return mTemplateType;
    }

    /**
     * 获取模板的utf-8内容
     *
     * @return contentUtf8
     */
    public byte[] getmContentUtf8() {
        return mContentUtf8;
    }

    /**
     * 获取业务id
     *
     * @return businessId
     */
    public String getmBusinessId() {
        return mBusinessId;
    }

    /**
     * 获取模版编号
     *
     * @return 获取的模版编号
     */
    public String getmTemplateSerial() {
        return mTemplateSerial;
    }
}
