package net.belrerix.sdk.file2;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import net.belrerix.sdk.callback.ObjectListener;
import net.belrerix.sdk.util.FileUtil2;

/**
 * Singleton that runs file operations on an AsyncTask and reports each result to one shared
 * listener.
 */
public class FileManager2 {

    private static FileManager2 instance;
    //操作回调
    private ObjectListener callback;

    /**
     * Creates the shared instance on first call.
     */
    public static FileManager2 getInstance() {
        if (instance == null)
            instance = new FileManager2();

        return instance;
    }

    /**
     * 异步删除指定文件
     *
     * @param contentPath  文件路径
     * @param objectListener 回调
     */
    public void delete(String contentPath, ObjectListener objectListener) {
        // The listener is held by the manager, not by the task, so a later call replaces it and
        // results of tasks still running reach the new listener.
        callback = objectListener;
        new FileTask().execute(FileOperation.DELETE,contentPath);
    }

    /**
     * 异步列出文件夹下的文件
     *
     * @param path 文件夹路径
     * @param objectListener 回调
     */
    public void list(String path, ObjectListener objectListener) {
        callback = objectListener;
        new FileTask().execute(FileOperation.LIST, path);
    }

    class FileTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Object doInBackground(Object... paramValues) {
            // Index 1 always holds the path; index 2 holds the extra argument for the copy
            // operations.
            String path = paramValues[1].toString();
            File file = new File(path);
            try {
                // Identity comparison works because each enum constant exists once.
                if (paramValues[0] == FileOperation.READ) {
                    return FileUtil2.readFile(path, (Charset)paramValues[1]);
                } else if (paramValues[0] == FileOperation.CREATE) {
                    FileUtil2.createFile(path);
                    return true;
                } else if (paramValues[0] == FileOperation.DELETE) {
                    FileUtil2.deleteRecursively(file);
                    return true;
                } else if (paramValues[0] == FileOperation.COPY_FILES) {
                    return FileUtil2.copyFiles((List<String>)paramValues[2], path);
                } else if (paramValues[0] == FileOperation.COPY_FILE) {
                    return FileUtil2.copyFile((String)paramValues[2],path);
                } else if(paramValues[0] == FileOperation.LIST) {
                    return FileUtil2.listFiles(path);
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
            if (callback != null)
                callback.onEvent(o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onCancel is invoked here, before the background work starts, not on cancellation.
            if (callback != null)
                callback.onCancel();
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
