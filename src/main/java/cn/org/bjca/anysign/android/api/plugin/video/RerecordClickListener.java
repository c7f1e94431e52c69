/*
 * Handles the re-record choice in the time-limit dialog. When the audio recording, storage writing
 * and camera permissions are all granted, it dismisses the dialog and releases any held camera. It
 * then clears cameraReady so initCamera opens a fresh camera and starts a new recording, and it
 * tells the view's dialog listener. Otherwise it shows the view's permission dialog.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Process;
import android.support.v4.content.PermissionChecker;

final class RerecordClickListener implements DialogInterface.OnClickListener {
    private RecordTickRunnable timerTask;

    RerecordClickListener(RecordTickRunnable timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int audioResult = PermissionChecker.checkPermission(this.timerTask.view.getContext().getApplicationContext(), Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid(), this.timerTask.view.getContext().getPackageName());
        int storageResult = PermissionChecker.checkPermission(this.timerTask.view.getContext().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid(), this.timerTask.view.getContext().getPackageName());
        int cameraResult = PermissionChecker.checkPermission(this.timerTask.view.getContext().getApplicationContext(), Manifest.permission.CAMERA, Process.myPid(), Process.myUid(), this.timerTask.view.getContext().getPackageName());
        if (audioResult == PermissionChecker.PERMISSION_GRANTED && storageResult == PermissionChecker.PERMISSION_GRANTED && cameraResult == PermissionChecker.PERMISSION_GRANTED) {
            dialogInterface.dismiss();
            // A camera still held here is released so that initCamera can open it again.
            if (this.timerTask.view.camera != null) {
                this.timerTask.view.camera.release();
                this.timerTask.view.camera = null;
            }
            this.timerTask.view.cameraReady = false;
            this.timerTask.view.initCamera();
            // The view's dialogListener is called with no null check, so setOnDialogListener must
            // have been called before a re-record is chosen.
            this.timerTask.view.dialogListener.onRerecording();
        }else{
            this.timerTask.view.showPermissionDialog();
        }


    }

}
