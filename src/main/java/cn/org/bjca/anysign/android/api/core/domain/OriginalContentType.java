package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Format of the original document content.
 */
public enum OriginalContentType {
    CONTENT_TYPE_HTML,
    CONTENT_TYPE_PDF,
    CONTENT_TYPE_XML
}
