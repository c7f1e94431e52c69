package net.belrerix.sdk.file2;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import net.belrerix.sdk.callback.ObjectListener;
import net.belrerix.sdk.util.FileUtil;

/**
 * Singleton that runs file operations on an AsyncTask and reports each result to the listener
 * the operation was started with.
 */
public class FileManager {

    private static FileManager instance;

    /**
     * Creates the shared instance on first call.
     */
    public static FileManager getInstance() {
        if (instance == null)
            instance = new FileManager();

        return instance;
    }

    /**
     * 异步删除指定文件
     *
     * @param contentPath  文件路径
     * @param objectListener 回调
     */
    public void delete(String contentPath, ObjectListener objectListener) {
        // Each task keeps the listener it was started with, so a later call does not redirect
        // results of tasks still running.
        new FileTask(objectListener).execute(FileOperation.DELETE,contentPath);
    }

    /**
     * 异步列出文件夹下的文件
     *
     * @param path 文件夹路径
     * @param objectListener 回调
     */
    public void list(String path, ObjectListener objectListener) {
        new FileTask(objectListener).execute(FileOperation.LIST, path);
    }

    class FileTask extends AsyncTask<Object, Integer, Object> {

        private final ObjectListener listener;

        FileTask(ObjectListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Index 1 always holds the path; index 2 holds the extra argument for the copy
            // operations.
            String path = params[1].toString();
            File file = new File(path);
            try {
                // Identity comparison works because each enum constant exists once.
                if (params[0] == FileOperation.READ) {
                    return FileUtil.readFile(path, (Charset)params[1]);
                } else if (params[0] == FileOperation.CREATE) {
                    FileUtil.createFile(path);
                    return true;
                } else if (params[0] == FileOperation.DELETE) {
                    FileUtil.deleteRecursively(file);
                    return true;
                } else if (params[0] == FileOperation.COPY_FILES) {
                    return FileUtil.copyFiles((List<String>)params[2], path);
                } else if (params[0] == FileOperation.COPY_FILE) {
                    return FileUtil.copyFile((String)params[2],path);
                } else if(params[0] == FileOperation.LIST) {
                    return FileUtil.listFiles(path);
                }
            } catch (Exception e) {
                // An exception falls through to the message string below, so the listener receives
                // a String instead of the usual result.
                e.printStackTrace();
            }
            // Returned for unknown operations and after any exception.
            return  "不支持的操作";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the main thread, so listeners may update views.
            if (listener != null)
                listener.onEvent(o);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // onCancel is invoked only when the task is cancelled.
            if (listener != null)
                listener.onCancel();
        }
    }

    //文件操作
    enum FileOperation {
        /**
         * Passed as the first execute argument.
         */
        READ, CREATE, DELETE, COPY_FILES, COPY_FILE, LIST
    }

}
