/*
 * Comment canvas settings built on Signature: the dialog type defaults to Scrollable, the
 * commitment to empty text, and the word box to 600 by 50. The edit bar size and colour fields
 * start at -1. The constructor fills the inherited Cid, SignRule and Signer.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

/**
 * A comment (handwritten opinion) canvas: the commitment text the signer copies by hand.
 */
public class CommentObj extends Signature {
    public CommentInputType mass_dlg_type = CommentInputType.Scrollable;
    public String commitment = "";
    public int mass_word_width = 600;
    public int mass_word_height = 50;
    public boolean nessesary = false;
    public String distinguishErrorText = "识别失败";
    public boolean isShowBgText = false;
    public boolean isOriginalMode = false;
    public int editBarTextSize = -1;
    public int editBarTextColor = -1;
    /**
     * The current size and colour fields start at -1 like the edit bar fields above.
     */
    public int currentEditBarTextSize = -1;
    public int currentEditBarTextColor = -1;

    public CommentObj(int Cid, SignRule signRule, Signer signer) {
        this.Cid = Cid;
        this.SignRule = signRule;
        this.Signer = signer;
    }
}
