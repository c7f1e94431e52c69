/*
 * Parses EDC verify XML with the DOM parser and reads the trimmed text of the first element with a
 * given tag, anywhere in the tree. getEdcXmlInfo reads the main document's settings, and the two
 * getEDCExtXmlInfo variants pick the first or second Info entry of the extension XML. verifyOnLine
 * reads downloaded answer files one by one. A parse failure makes the info readers return null and
 * makes verifyOnLine return a "-2" result.
 */
package com.renlatix.secseal;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the verify information that an EDC document carries (main XML and extension XML) and the
 * answers that the online verify addresses give.
 */
public class CRLDeal {

    private static Element parse(byte[] xml) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        return document.getDocumentElement();
    }

    /**
     * getElementsByTagName searches all descendants, so a nested element with the same tag also
     * matches. A missing tag gives "" rather than null, so callers can compare the result without
     * null checks.
     */
    private static String text(Element element, String tag) {
        NodeList list = element.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    public static EdcXmlInfo getEdcXmlInfo(Context context, String xml) {
        try {
            Element root = parse(xml.getBytes("UTF-8"));
            EdcXmlInfo info = new EdcXmlInfo();
            String verifyCrl = text(root, "VerifyCrl");
            // Only "1" or a case-insensitive "true" turns the check on; "", "0" or "yes" leave it
            // false.
            info.mVerifyCrl = verifyCrl.equals("1") || verifyCrl.equalsIgnoreCase("true");
            info.mCode = text(root, "Code");
            info.mCrl = text(root, "Crl");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static EdcEXmlInfo getEDCExtXmlInfo(String xml, int index) {
        try {
            NodeList entries = parse(xml.getBytes("UTF-8")).getElementsByTagName("Info");
            EdcEXmlInfo info = new EdcEXmlInfo();
            // An index past the last Info entry is not an error: the returned object keeps its ""
            // defaults. For example, one Info entry read with index 1 gives both issuer and online
            // as "".
            if (index < entries.getLength()) {
                Element entry = (Element) entries.item(index);
                info.mIsser = text(entry, "Issuer");
                info.mOnline = text(entry, "Online");
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static EdcEXmlInfo getEDCExtXmlInfo1(Context context, String xml) {
        return getEDCExtXmlInfo(xml, 0);
    }

    public static EdcEXmlInfo getEDCExtXmlInfo2(Context context, String xml) {
        return getEDCExtXmlInfo(xml, 1);
    }

    /**
     * Reads the downloaded verify answers ({@code <Result><Code>0</Code><Message>…</Message></Result>}):
     * {"验证通过", message, "0"} when every one passes, {"验证不通过", reason, code} when one does not,
     * {"", reason, "-2"} when an answer can't be read.
     */
    public static String[] verifyOnLine(Context context, List<String> paths) {
        String message = "";
        // Answers are checked in list order, and the first Code other than "0" stops the loop; a
        // missing Code reads as "" and also fails. message keeps only the last file's Message:
        // files a (Code 0, "ok") and b (Code 0, "fine") give {"验证通过", "fine", "0"}.
        for (String path : paths) {
            try {
                Element root = parse(java.nio.file.Files.readAllBytes(new File(path).toPath()));
                message = text(root, "Message");
                if (!text(root, "Code").equals("0")) {
                    return new String[]{"验证不通过", message, text(root, "Code")};
                }
            } catch (Exception e) {
                return new String[]{"", "验证信息解析失败", "-2"};
            }
        }
        // An empty list reaches this line without reading anything and is reported with "-2".
        return paths.isEmpty() ? new String[]{"", "无验证信息", "-2"} : new String[]{"验证通过", message, "0"};
    }
}
