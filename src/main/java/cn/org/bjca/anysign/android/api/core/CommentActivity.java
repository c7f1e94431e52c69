/*
 * Hosts one comment entry. JumpActivity places the memcache in a static field and starts this
 * activity with the comment id as an extra. onCreate passes that memcache to SignatureController,
 * points the controller at this activity, selects the id, starts signing and shows the
 * controller's view. onDestroy resets the controller.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Hosts the comment dialog that SignatureController builds for one comment id.
 */
public class CommentActivity extends Activity {
    private static final String EXTRA_CID = "cid";

    /**
     * Static because an Intent can carry only the id, not this object. It holds the cache from the
     * most recent JumpActivity call, which onCreate then reads.
     */
    private static AnySignMemcache memcache;

    public static void JumpActivity(Context context, int cid, AnySignMemcache cache) {
        memcache = cache;
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        // A context that is not an Activity can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private SignatureController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, which happens below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        controller = SignatureController.getInstance(memcache);
        controller.setContext(this);
        // The id is -1 when the extra is absent.
        controller.setCommentId(getIntent().getIntExtra(EXTRA_CID, -1));
        controller.startSign();
        View view = controller.getView();
        // Without a view from the controller, the activity keeps an empty window.
        if (view != null)
            setContentView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null)
            controller.reset();
    }
}
