package net.belrerix.sdk.preview;

import java.io.File;

import net.belrerix.sdk.callback.StringValidator;
import net.belrerix.sdk.callback.ValidatorCallback;
import net.belrerix.sdk.file2.FileManager;

/**
 * Hands the capture view the check it runs before opening the review: a folder passes when it
 * holds a taken photo (.jpg).
 */
public class CameraPresenter implements StringValidator {

    private ValidatorCallback view;
    private FileManager fileManager;

    public CameraPresenter(ValidatorCallback view, FileManager fileManager) {
        this.view = view;
        this.fileManager = fileManager;

        view.accept(this);
    }

    @Override
    public boolean test(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    return true;
                }
            }
        }
        return false;
    }
}
