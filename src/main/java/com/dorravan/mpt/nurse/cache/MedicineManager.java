/*
 * Tracks medicine bag barcodes in static fields shared across the app: a current bag, the latest
 * scanned bag and the bag scanned before it. refreshScanAndPreScanMedicineBag moves the scanned
 * bag into the previous slot before storing the new one. refreshCurrentMedicineBagFromScan then
 * promotes the scanned bag to current.
 */
package com.dorravan.mpt.nurse.cache;

import com.dorravan.mpt.scan.model.FunctionBarCode;

public class MedicineManager {

    // 当前患者的药袋号
    private static FunctionBarCode currentMedicineBag = new FunctionBarCode();

    // 扫描的药袋号
    private static FunctionBarCode scanMedicineBag = null;

    // 之前患者的药袋号（点击或者滑动）的药袋号保存（用于核对）
    private static FunctionBarCode preMedicineBag = new FunctionBarCode();


    /**
     * 获取当前的药袋号
     *
     * @return
     */
    public static FunctionBarCode getMedicineBag() {
        return currentMedicineBag;
    }

    public static void setCurrentMedicineBag(FunctionBarCode medicineBag) {
        currentMedicineBag = medicineBag;
    }

    /**
     * 获取之前扫描的药袋号
     *
     * @return
     */
    public static FunctionBarCode getPreMedicineBag() {
        return preMedicineBag;
    }

    /**
     * 设置之前扫描的药袋号
     *
     * @param preMedicineBag
     */
    public static void setPreMedicineBag(FunctionBarCode preMedicineBag) {
        MedicineManager.preMedicineBag = preMedicineBag;
    }

    /**
     * 获取扫描的药袋号
     *
     * @return
     */
    public static FunctionBarCode getScanMedicineBag() {
        return scanMedicineBag;
    }

    public static void setScanMedicineBag(FunctionBarCode scanMedicineBag) {
        MedicineManager.scanMedicineBag = scanMedicineBag;
    }

    public static void refreshScanAndPreScanMedicineBag(FunctionBarCode medicineBag) {

        // Order matters: the old scan must move to the previous slot before it is overwritten.
        // Scanning A then B leaves previous A and scanned B; the very first call sets previous to
        // null because scanMedicineBag starts null.
        preMedicineBag = scanMedicineBag;
        scanMedicineBag = medicineBag;
    }

    public static void refreshCurrentMedicineBagFromScan() {
        // Copies the reference only; if nothing has been scanned yet, the current bag becomes
        // null.
        currentMedicineBag = scanMedicineBag;
    }
}
