package cn.org.bjca.anysign.android.api.core;

/**
 * A tap on the written text of the landscape layout starts a new character there, as in portrait.
 */
class LandscapeInputClickListener extends PortraitClickListener {

    LandscapeInputClickListener(CommentDialog panel) {
        super(panel);
    }
}
