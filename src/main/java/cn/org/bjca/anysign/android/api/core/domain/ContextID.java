/*
 * Classifies an integer context id by numeric range. Each check is inclusive at both ends, and no
 * two ranges overlap, so an id matches at most one check.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Ranges of the context ids: signatures 20-29 and 200-299, comments 30-39 and 300-399,
 * data 500-599, attachments 600-699, private evidence 700-799; template types 10-12.
 */
public class ContextID {
    public static final int TEMPLATE_TYPE_HTML = 10;
    public static final int TEMPLATE_TYPE_PDF = 11;
    public static final int TEMPLATE_TYPE_XML = 12;

    public static boolean isSingleInput(int id) {
        // For example, 25 and 250 match here. 30 matches isMassInput instead, and 40 matches no
        // check at all.
        return (id >= 20 && id <= 29) || (id >= 200 && id <= 299);
    }

    public static boolean isMassInput(int id) {
        return (id >= 30 && id <= 39) || (id >= 300 && id <= 399);
    }

    public static boolean isDataInput(int id) {
        return id >= 500 && id <= 599;
    }

    public static boolean isAttachment(int id) {
        return id >= 600 && id <= 699;
    }

    public static boolean isPriEvidence(int id) {
        return id >= 700 && id <= 799;
    }

    public static boolean isTemplateTypeID(int id) {
        // This relies on the three template constants being consecutive, 10 to 12 inclusive.
        return id >= TEMPLATE_TYPE_HTML && id <= TEMPLATE_TYPE_XML;
    }
}
