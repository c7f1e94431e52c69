package com.renlelio.mkey.sof.cert.impl;

/** Renderer chosen when view_switch is "0"; it opens the same screens. */
public class PlainViewRenderer extends ColorViewRenderer {
}
