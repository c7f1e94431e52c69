/*
 * Wraps the document that is signed as a data object for the upload: the constructor keeps the raw
 * bytes for local use, stores them Base64-encoded for serialization, records the business id and
 * template serial, and picks the MIME format from the template type. The enum constructor maps an
 * OriginalContentType onto the same integer template types by ordinal, so both paths share one
 * setup.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.OriginalContentType;

import com.google.gson.annotations.Expose;

/**
 * The original document that is signed: its content (Base64), its business id (work order
 * number) and its hash.
 */
public class OriginalContent extends DataObj {
    @Expose public String DataHash;
    @Expose public String WONo;
    @Expose public String TemplateSerial;
    /**
     * Transient and not exposed, so Gson leaves the raw bytes out of the JSON; only the Base64
     * copy in Data travels.
     */
    private transient byte[] content;

    public OriginalContent(int templateType, byte[] contentUtf8, String businessId) {
        this(templateType, contentUtf8, businessId, null);
    }

    public OriginalContent(int templateType, byte[] contentUtf8, String businessId, String templateSerial) {
        this.Cid = templateType;
        this.content = contentUtf8;
        this.WONo = businessId;
        this.TemplateSerial = templateSerial;
        this.PDFCrdRule = "";
        this.nessesary = true;
        // NO_WRAP keeps the Base64 text on one line; with null content Data is left unset.
        if (contentUtf8 != null)
            this.Data = Base64.encodeToString(contentUtf8, Base64.NO_WRAP);
        // PDF and XML get their own MIME types; any other template type falls back to text/html.
        switch (templateType) {
            case ContextID.TEMPLATE_TYPE_PDF:
                this.Format = "application/pdf";
                break;
            case ContextID.TEMPLATE_TYPE_XML:
                this.Format = "text/xml";
                break;
            default:
                this.Format = "text/html";
                break;
        }
    }

    public OriginalContent(OriginalContentType type, byte[] contentUtf8, String businessId) {
        // Ordinal 0 yields TEMPLATE_TYPE_HTML itself, and each later constant adds one to it.
        this(ContextID.TEMPLATE_TYPE_HTML + type.ordinal(), contentUtf8, businessId, null);
    }

    public String getContentInfo() {
        return WONo;
    }

    public String getWONo() {
        return WONo;
    }

    public byte[] getOriginalContent() {
        return content;
    }

    public void setDataHash(String hash) {
        this.DataHash = hash;
    }
}
