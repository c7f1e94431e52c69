/*
 * Works out fixed paths on external storage for two offline speech model files and copies those
 * files out of the app's assets. The constructor creates the target folder and builds both paths,
 * so the getters work right after construction. The files at those paths come from copyAssets,
 * which reads each one from the OfflineTTSModels asset folder and hands it to FileUtils with an
 * overwrite flag.
 */
package com.dorravan.mpt.tts;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

public class OfflineResource {

    private String backFemaleName = "backend_female";
    private String modelName = "frontend_model";

    private String destPath;
    private AssetManager assets;
    private String modelFile;
    private String backFemaleFile;

    public OfflineResource(Context context) {
        this.assets = context.getAssets();
        destPath = "/sdcard/unisound/tts/";
        // The folder is set up before any copy, because both destination paths point into it.
        FileUtils.makeDirs(destPath);

        inieDestFile();
    }

    private void inieDestFile() {

        this.modelFile = destPath + modelName;
        this.backFemaleFile = destPath + backFemaleName;
    }

    public String getModelFilename() {
        return modelFile;
    }

    public String getBackFileFemaleName() {
        return backFemaleFile;
    }


    public void copyAssets(boolean over) throws IOException {

        // Asset names match the destination file names, so each file keeps its name when it moves
        // from assets to storage.
        String backFemaleFileFrom = "OfflineTTSModels/" + backFemaleName;
        String modelFileFrom = "OfflineTTSModels/" + modelName;

        // Copies run in sequence, so an IOException on the backend file means the model file is
        // not copied.
        copyAssetsFile(backFemaleFileFrom, backFemaleFile, over);
        copyAssetsFile(modelFileFrom, modelFile, over);

    }

    /**
     * @param sourceFileName 文件名
     * @param desFileName    存储路径+文件名
     * @param over           是否覆盖已有文件
     * @throws IOException
     */
    private void copyAssetsFile(String sourceFileName, String desFileName, boolean over) throws IOException {
        FileUtils.copyFromAssets(assets, sourceFileName, desFileName, over);
    }
}
