/*
 * Stamps a picture onto pages of existing PDFs and joins PDF files using iText. delHWToPDF scales
 * an image into a given box and draws it over a chosen page. It converts top-based coordinates
 * into PDF coordinates measured from the bottom. pngToPdf does the same on page one for an image
 * at a fixed temporary path and returns the result's path. mergePdfFiles copies every page of
 * several files into a new one.
 */
package com.renlatix.utils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 主要功能：1.实现PDF手写
 *
 */
public class Renlatix_PDF_HW_Tool {

	/**
	 * pageNum is zero-based and posX, posY give the top-left corner of an imgW by imgH box; output
	 * goes to outPdf and errors are only printed.
	 */
	public static void delHWToPDF(String pdf, String outPdf,
            String img, float outContainWidth, int pageNum, int posX, int posY, int imgW, int imgH ) { 
        PdfReader pdfReader = null;
        FileOutputStream fos = null;
        try { 
        	pdfReader = new PdfReader(pdf,"PDF".getBytes());  
            Image image = Image.getInstance(img);            
            fos = new FileOutputStream(outPdf); 
            PdfStamper ps = new PdfStamper(pdfReader, fos);
        	// iText numbers pages from 1, hence pageNum+1; over content is drawn on top of the
        	// existing page.
        	PdfContentByte under = ps.getOverContent(pageNum+1);
        	pdfReader.getPageN(pageNum+1);
        	float pdfHeight = pdfReader.getPageSize(pageNum+1).getHeight();
        	float pdfWidth = pdfReader.getPageSize(pageNum+1).getWidth();
        	
        	image.setAlignment(Image.MIDDLE);
        	// 页面旋转90度时，y坐标以页面宽度为基准换算
        	if ( pdfReader.getPageRotation(pageNum+1) == 90) {
        		// Keeps the aspect ratio with the smaller ratio: a 200 by 100 image in a 100 by
        		// 100 box gives min(0.5, 1) = 0.5, so 100 by 50.
        		float percent = Math.min( imgW/ image.getWidth(),  imgH/ image.getHeight());
        		
        		image.scaleAbsolute((float) (percent * image.getWidth()), (float) (percent*image.getHeight()));
        		//将y值转换为旋转后的正常值
        		image.setAbsolutePosition(posX, pdfWidth-(imgH+posY));
        	} else { // 否则以页面高度为基准换算
        		float percent = Math.min( imgW/ image.getWidth(),  imgH/ image.getHeight());
        		
        		image.scaleAbsolute((float) (percent * image.getWidth()), (float) (percent*image.getHeight()));
        		// PDF y grows upward, so the box top posY becomes height - (imgH + posY): on an
        		// 842-point page with imgH 100 and posY 50, y is 692.
        		image.setAbsolutePosition(posX, pdfHeight-(imgH+posY));
        	}
        	under.addImage(image);
            // Closing the stamper writes the stamped PDF to outPdf.
            ps.close(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        } catch (DocumentException e) {     
            e.printStackTrace(); 
        } finally {
            if (pdfReader != null) {
                pdfReader.close();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
    } 
	
	  public static void startToHandwrite( )
	    {
	    }
	  
	/**
	 * 合并多个pdf文件
	 */
	public static boolean mergePdfFiles(String[] files, String newfile) {
        boolean retValue = false;
        Document document = null;
        try {
            // The first file only sizes the output from its first page; an empty array throws here
            // and the method returns false.
            PdfReader firstReader = new PdfReader(files[0]);
            document = new Document(firstReader.getPageSize(1)); 
            firstReader.close();
            PdfCopy copy = new PdfCopy(document, new FileOutputStream(newfile));  
            document.open();  
            for (int i = 0; i < files.length; i++) {  
                PdfReader reader = new PdfReader(files[i]);
                int n = reader.getNumberOfPages();      
                
                for (int j = 1; j <= n; j++) {  
                    document.newPage();  
                    PdfImportedPage page = copy.getImportedPage(reader, j);  
                    copy.addPage(page);
                }  
                // freeReader releases the copier's hold on this reader so it can be closed before
                // the next file.
                copy.freeReader(reader);
                reader.close();
            }  
            retValue = true; 
        } catch (Exception e) {  
            e.printStackTrace();  
            retValue = false;
        }finally {
            if (document != null) {
                document.close();
            }
        }  
        
        return retValue;  
    }

	/*
	 * 将 /tmp/sign1.png 签名图片盖到pdf第一页，输出到 /tmp/signed_tmp.pdf
	 */
	public static  String pngToPdf(String pdf, int pageNum, int posX, int posY, int imgH ) { 
        // Returns the input path when no image is waiting, the temporary output path after
        // stamping, or null when iText or file access fails.
        try { 
        	PdfReader pdfReader = new PdfReader(pdf,"PDF".getBytes());
            File imgFile = new File("/tmp/sign1.png");
            if( !imgFile.exists())
            {
            	pdfReader.close();
            	return pdf;
            }
            FileOutputStream fos = new FileOutputStream("/tmp/signed_tmp.pdf"); 
            Image image = Image.getInstance("/tmp/sign1.png");
            PdfStamper ps = new PdfStamper(pdfReader, fos);
        	PdfContentByte under = ps.getOverContent(1);
        	pdfReader.getPageN(1).get(new PdfName("MediaBox"));
        	
        	image.setAlignment(Image.MIDDLE);
        	
        	// The image is always drawn at 100 by 100 points, whatever imgH is.
        	image.scaleAbsolute(100, 100);
        	
           
        	// Converts a top-based y, then raises it to at least imgH: on an 842-point page with
        	// imgH 100 and posY 700, y is 42 and becomes 100.
        	int y = (int) (pdfReader.getPageSize(1).getHeight() - (imgH + posY));
        	
        	y = y >= imgH ? y : imgH;
        	image.setAbsolutePosition(posX, y);
            under.addImage(image);
            ps.close(); 
            pdfReader.close();
            
            // The image is removed after use, so a later call without a new image returns the
            // input path.
            imgFile.delete();
            return "/tmp/signed_tmp.pdf";
        } catch (IOException e) { 
            e.printStackTrace(); 
        } catch (DocumentException e) {     
            e.printStackTrace(); 
        } 
        return null;
    } 
}
