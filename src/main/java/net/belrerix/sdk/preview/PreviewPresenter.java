/*
 * Presenter for the review screen that links a SignatureCallback view to FileManager. The
 * constructor registers it with the view through accept. onFail stores a folder path and forwards
 * it to view.onError. onDone lists that folder asynchronously and passes only the .jpg items to
 * view.onItems; before any path is stored, it passes an empty list. onMessage deletes a path and
 * then reruns onDone, so the view receives a refreshed list.
 */
package net.belrerix.sdk.preview;

import java.util.ArrayList;
import java.util.List;

import net.belrerix.sdk.callback.ObjectListener;
import net.belrerix.sdk.callback.ResultListener;
import net.belrerix.sdk.callback.SignatureCallback;
import net.belrerix.sdk.file2.FileManager;
import net.belrerix.sdk.file.FileItem;

public class PreviewPresenter implements ResultListener {

    private SignatureCallback view;
    private FileManager fileManager;

    /**
     * Null until onFail stores a folder path; onDone reads it.
     */
    private String path;

    public PreviewPresenter(SignatureCallback view, FileManager fileManager) {
        this.view = view;
        this.fileManager = fileManager;

        view.accept(this);
    }

    @Override
    public void onDone() {
        List<FileItem> list = new ArrayList<>();
        if (path == null) {
            view.onItems(list);
        } else {
            fileManager.list(path, new ObjectListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onEvent(Object object) {
                    List<FileItem> filterList = new ArrayList<>();
                    // A failed listing delivers FileManager's message String here instead of a
                    // list.
                    if (object instanceof String) {
                        view.onError((String) object);
                        return;
                    }
                    // Any result that is not a String is treated as a list of FileItem.
                    List<FileItem> list = (List<FileItem>) object;
                    for (FileItem item : list) {
                        // Items with a null name are dropped along with non-jpg names.
                        if (item.getName() != null && item.getName().endsWith(".jpg"))
                            filterList.add(item);
                    }
                    view.onItems(filterList);
                }
            });
        }
    }

    @Override
    public void onFail(String path) {
       this.path = path;
       view.onError(path);
    }

    @Override
    public void onMessage(String path) {
        // The refresh in onEvent runs whatever the delete returned, including the failure message.
        fileManager.delete(path, new ObjectListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEvent(Object object) {
                //刷新图片列表
                PreviewPresenter.this.onDone();
            }
        });
    }
}
