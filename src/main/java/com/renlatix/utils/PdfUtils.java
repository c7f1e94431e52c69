/*
 * Builds one PDF from several sources with iText's PdfCopy. One overload copies an existing PDF
 * and then appends one A4 page per image; each image is first rendered into a small in-memory PDF
 * and read back. The other overload copies a list of PDF files in order. Both open the output
 * stream, document and copier, then close the copier before the document and only then release
 * every reader through closeReaders. Any exception is printed and reported as false, and source
 * files are deleted on request only after a complete merge.
 */
package com.renlatix.utils;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF 工具类.
 */
public class PdfUtils {

    /**
     * ITextPDF 的 文档合并方法.（向前一个pdf追加页图片）
     *
     * @param prefixFilePath 前页 pdf
     * @param pagePics 页图片数据
     * @param mergedPdfFileStr 合并后的文档的存储地址
     * @param isDel 是否要删除 前页 pdf
     * @return 是否成功
     */
    public static boolean mergePdf(String prefixFilePath, List<byte[]> pagePics, String mergedPdfFileStr,
                                   boolean isDel) {
        // 输出流
        FileOutputStream fos = null;
        // Each handle is nulled after its normal close, so the finally block only closes what an
        // exception left open.
        PdfCopy writer = null;
        Document doc = null;
        Document pageDoc = null;
        PdfReader reader = null;
        // Readers are collected here and closed only after the copier is closed, since it may
        // still read from them until then.
        List<PdfReader> readers = new ArrayList<PdfReader>();
        ByteArrayOutputStream baos = null;
        try {
            // 设置输出流，文件地址
            fos = new FileOutputStream(mergedPdfFileStr);
            doc = new Document();
            writer = new PdfCopy(doc, fos);
            // Keeps form fields from the copied documents in the merged output.
            writer.setMergeFields();
            doc.open();
            reader = new PdfReader(prefixFilePath);
            readers.add(reader);
            // 写第一个文档
            writer.addDocument(reader);
            // 每张图片生成一页pdf后追加
            for (byte[] pagePic : pagePics) {
                pageDoc = new Document();
                baos = new ByteArrayOutputStream();
                // 创建pdf writer对象
                PdfWriter pw = PdfWriter.getInstance(pageDoc, baos);
                pw.setPdfVersion(PdfWriter.PDF_VERSION_1_2);
                pageDoc.addAuthor("renlatix");
                pageDoc.addSubject("pdf");
                pageDoc.setPageSize(PageSize.A4);
                // 打开pdf doc 对象
                pageDoc.open();
                // 创建图片image对象
                Image image = Image.getInstance(pagePic);
                float picHeight = image.getScaledHeight();
                float picWidth = image.getScaledWidth();
                // 图片不能超过 A4 纸的 宽高
                int percent = 1;
                while (picHeight > 842 || picWidth > 595) {
                    image.scalePercent(100 - percent);
                    percent++;
                    picHeight = image.getScaledHeight();
                    picWidth = image.getScaledWidth();
                }
                // 设置图片位于A4中间
                image.setAbsolutePosition((595 - picWidth) / 2, (842 - picHeight) / 2);
                image.scaleAbsolute(picWidth, picHeight);
                // image加入pdf文档
                pageDoc.add(image);
                pageDoc.close();

                // The bytes are read only after pageDoc.close, which finishes writing the page
                // into baos.
                byte[] imagePdfBytes = baos.toByteArray();
                baos.flush();
                baos.close();
                // Nulled so the finally block does not close it a second time.
                baos = null;

                reader = new PdfReader(imagePdfBytes);
                readers.add(reader);
                writer.addDocument(reader);
            }
            // Closing the copier before the document completes the output file; the readers are
            // released only after that.
            writer.close();
            writer = null;
            doc.close();
            doc = null;
            closeReaders(readers);
            reader = null;
            //最后删除temp
            if (isDel) {
                File destTempFile = new File(prefixFilePath);
                if (destTempFile.exists()) {
                    destTempFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                baos = null;
            }
            if (pageDoc != null) {
                pageDoc.close();
                pageDoc = null;
            }
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fos = null;
            }
            if (doc != null) {
                doc.close();
                doc = null;
            }
            // reader is non-null only when at least one reader was opened and the normal close
            // path was not reached.
            if (reader != null) {
                closeReaders(readers);
                reader = null;
            }
        }
        return true;
    }

    /**
     * ITextPDF 的 文档合并方法.（向前一个pdf追加页Pdf存储文件）
     *
     * @param singleFilePaths 要合并的 pdf 文件路径
     * @param mergedPdfFileStr 合并后的文档的存储地址
     * @param isDel 是否要删除 里面的 pdf
     * @return 是否成功
     */
    public static boolean mergePdf(List<String> singleFilePaths,
                                   String mergedPdfFileStr,
                                   boolean isDel) {
        // 输出流
        FileOutputStream fos = null;
        PdfCopy writer = null;
        Document doc = null;
        PdfReader reader = null;
        List<PdfReader> readers = new ArrayList<PdfReader>();
        try {
            // 设置输出流，文件地址
            fos = new FileOutputStream(mergedPdfFileStr);
            doc = new Document();
            writer = new PdfCopy(doc, fos);
            writer.setMergeFields();
            doc.open();
            // Files are copied in list order; a missing or unreadable file throws, the method
            // returns false and the output file already created stays on disk.
            for (String filePath : singleFilePaths) {
                reader = new PdfReader(filePath);
                readers.add(reader);
                // 追加文档
                writer.addDocument(reader);
            }
            writer.close();
            writer = null;
            doc.close();
            doc = null;
            closeReaders(readers);
            reader = null;
            //最后删除temp
            if (isDel) {
                // Inputs are deleted only after all of them were merged; a path listed twice is
                // deleted once, since the second check finds it gone.
                for (String filePath : singleFilePaths) {
                    File destTempFile = new File(filePath);
                    if (destTempFile.exists()) {
                        destTempFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fos = null;
            }
            if (doc != null) {
                doc.close();
                doc = null;
            }
            if (reader != null) {
                closeReaders(readers);
                reader = null;
            }
        }
        return true;
    }

    /**
     * Emptying the list after closing means a later call from the finally block finds nothing to
     * close again.
     */
    private static void closeReaders(List<PdfReader> readers) {
        for (PdfReader r : readers) {
            r.close();
        }
        readers.clear();
    }

}
