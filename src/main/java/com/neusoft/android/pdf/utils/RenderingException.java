package com.neusoft.android.pdf.utils;

/**
 * A page tile could not be rendered.
 */
public class RenderingException extends Exception {

	public RenderingException(String message) {
		super(message);
	}
}
