/*
 * Dismisses the dialog and opens the system app-details settings screen for the view's own
 * package. The screen is started as a new task from the view's context.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's settings page so the user can grant the video recorder's permissions.
 */
final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    private final AnysignVideoView view;

    OpenSettingsClickListener(AnysignVideoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI naming this app selects which app's details page opens.
        intent.setData(Uri.fromParts("package", view.context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.context.startActivity(intent);
    }
}
