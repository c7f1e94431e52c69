package com.neusoft.android.pdf.view;

/**
 * Rendering failure callbacks: retry one page, or finish the PDF.
 */
public interface PagesView$OnRenderingExceptionListener{
	public void onRenderingRetry(PagesView$PageInfo pageInfo);
    public void onFinishPDF();
}
