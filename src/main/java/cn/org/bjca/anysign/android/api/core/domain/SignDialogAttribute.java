/*
 * Plain settings holder with defaults: an opaque black pen of size 6 and a scrollable mass dialog.
 * lines, single_width and single_height start at -1.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Settings of one comment dialog, taken from its comment object.
 */
public class SignDialogAttribute {
    /**
     * The value is ARGB with alpha FF, so the pen is fully opaque black.
     */
    public int penColor = 0xFF000000;
    public int penSize = 6;
    public String commitment = "";
    public int lines = -1;
    public CommentInputType mass_dlg_type = CommentInputType.Scrollable;
    public int mass_word_width = 600;
    public int mass_word_height = 50;
    public int mass_words_in_single_line = 25;
    public float single_width = -1;
    public float single_height = -1;
    public boolean isdistinguish = false;
    public int ocrErrorTime = 0;
    public boolean isNoBrushes = false;
}
