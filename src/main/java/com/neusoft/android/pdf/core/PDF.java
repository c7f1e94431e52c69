/*
 * Java side of a native PDF engine loaded from the pdfview2 library. A constructor parses either a
 * file path or a file descriptor. The native methods then give page count, page sizes, document
 * info and text search, and render pages into int pixel arrays. Every native method is
 * synchronized on the instance, so calls on one document run one at a time. Native memory is
 * released through freeMemory, reached from freePdfMemory or finalize.
 */
package com.neusoft.android.pdf.core;

import com.neusoft.android.pdf.data.FindResult;

import java.io.File;
import java.io.FileDescriptor;
import java.util.List;

public class PDF
{
	private long pdf_ptr = 0;
	
	private int password_flag = 0;
	
	/**
	 * Loads the native library once, when the class is first initialized; every native method
	 * depends on it.
	 */
	static
	{
		System.loadLibrary("pdfview2");
	}
	
	public PDF(File pdf, int password_flag)
	{
		// A null or missing file skips parsing without throwing.
		if (pdf != null && pdf.exists())
		{
			// The int status returned by parseFile is discarded.
			parseFile(pdf.getAbsolutePath(), password_flag);
		}
	}
	
	public PDF(FileDescriptor fd, int password_flag)
	{
		parseFileDescriptor(fd, password_flag);
	}
	
	//pdf file descriptor
	private synchronized native int 	parseFileDescriptor(FileDescriptor fd, int password_flag);
	
	//pdf absolute file path
	private synchronized native int 	parseFile(String pdf_file_path, int password_flag);
	
	private synchronized native void 	freeMemory();
	
	public int getPasswordFlag()
	{
		return this.password_flag;
	}
	
    @Override
    public void finalize()
    {
    	try
    	{
    		// Errors from super.finalize() are ignored, so freeMemory still runs.
    		super.finalize();
    	}
    	catch(Throwable e)
    	{
    	}
    	
    	freeMemory();
    }

    public void freePdfMemory(){
    	freeMemory();
    }
    
	public synchronized native int calcImageCount(float left, float top,
			
			float right, float bottom, int zoom);
	
	public synchronized native int getPageCount();
	
	public synchronized native int getPageSize(int page, Size size);
	
	//render the given page into the bitmap array
	public synchronized native int renderPage(int page, 
											int x, int y,
											int width, int height,
											boolean droidText,
											boolean highlight,
											Size calculatePageSize,
											int[] bitmap);
	
	public synchronized native String getInfo(String key);
	
	public synchronized native List<FindResult> find(String key, int page);
	
	/**
	 * Width and height pair passed to getPageSize and renderPage; clone returns a separate Size,
	 * so later writes to one leave the other unchanged.
	 */
	public static class Size implements Cloneable
	{
		public int width = 0;
		public int height = 0;
		
		public Size()
		{
			this.width = 0;
			this.height = 0;
		}
		
		public Size(int width, int height)
		{
			this.width = width;
			this.height = height;
		}
		
		@Override
		public Size clone()
		{
			Size size = new Size(this.width, this.height);
			return size;
		}
	}
	
}
