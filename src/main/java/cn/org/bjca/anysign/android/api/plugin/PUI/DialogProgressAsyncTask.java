/*
 * Shows a progress dialog that the user cannot cancel, runs doInBackground on a new thread, then
 * posts to the main looper to dismiss the dialog and call onPostExecute with the result. The
 * dialog and the handler are made inside each execute call, so each call gets its own dialog and
 * its own thread.
 */
package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread behind a progress dialog with the given message, then
 * closes the dialog and calls onPostExecute on the main thread.
 */
public abstract class DialogProgressAsyncTask<Params, Progress, Result> {
    private final Context context;
    private final String message;

    public DialogProgressAsyncTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        // The dialog is built and shown on the calling thread, before the worker starts.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Because the dialog cannot be cancelled, the user cannot close it while doInBackground
        // runs; only the posted dismiss closes it.
        dialog.setCancelable(false);
        dialog.show();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the exception ends the worker thread and nothing is
                // posted, so neither dismiss nor onPostExecute runs.
                final Result result = doInBackground(params);
                // Posting to the main looper keeps dismiss and onPostExecute on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}
