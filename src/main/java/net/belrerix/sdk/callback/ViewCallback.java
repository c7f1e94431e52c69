/*
 * Single-method callback that receives an Android View.
 */
package net.belrerix.sdk.callback;

import android.view.View;

public interface ViewCallback {
    void accept(View view);
}
