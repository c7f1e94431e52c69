/*
 * Stores and reads the login password and the fingerprint ids in AppConfig. It uses a per-user
 * instance keyed by idCard when isMore is true, and the default instance otherwise. The password
 * is encrypted with StringEncryptUtil, keyed by Utils.getId, before saving and is decrypted on
 * read. Ids are kept sorted as a comma-terminated string so that a later set can be compared
 * against them. isMore and idCard must be set before any call.
 */
package com.renlatix.ui.apputil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renlatix.signsdk.StringEncryptUtil;
import com.renlatix.signsdk.Utils;

/**
 * 登录密码处理类
 */
public class LoginPasswordHelper {
    private LoginPasswordHelper() {
    }

    // 是否是多用户
    public static boolean isMore = false;
    // 证件号
    public static String idCard = "";

    /**
     * Sorts in place into descending order by swapping ids[i] and ids[index] whenever ids[i] is
     * larger, over every pair of positions. For example, [1, 3, 2] becomes [3, 2, 1].
     */
    private static void sortDescending(@NonNull int[] ids) {
        for (int i = 0, length = ids.length; i < length; i++) {
            for (int index = 0, l = length; index < l; index++) {
                if (ids[i] > ids[index]) {
                    int temp = ids[i];
                    ids[i] = ids[index];
                    ids[index] = temp;
                }
            }
        }
    }

    /**
     * Writes each id followed by a comma, so [9, 3] becomes "9,3,"; an empty array gives an empty
     * string.
     */
    private static String toIdString(@NonNull int[] ids) {
        StringBuilder idStr = new StringBuilder();
        if (ids.length > 0) {
            for (int id : ids) {
                idStr.append(id + ",");
            }
        }
        return idStr.toString();
    }

    /**
     * Clears only the saved ids, leaving the password and the fingerprint login switch as they
     * are.
     */
    public static void clearFingerprintsId(@NonNull Context context) {
        if (isMore) {
            com.renlatix.utils.AppConfig.getInstance(context, idCard).setFingerprintsIdString("");
        } else {
            com.renlatix.utils.AppConfig.getInstance(context).setFingerprintsIdString("");
        }
    }

    /**
     * Besides the password, this also clears the fingerprint ids and turns fingerprint login off.
     */
    public static void clearPassword(@NonNull Context context) {
        if (isMore) {
            com.renlatix.utils.AppConfig.getInstance(context, idCard).setPasswordEncrypted("");
            com.renlatix.utils.AppConfig.getInstance(context, idCard).setFingerprintsIdString("");
            com.renlatix.utils.AppConfig.getInstance(context, idCard).setFingerprintsLoginOpen(false);
        } else {
            com.renlatix.utils.AppConfig.getInstance(context).setPasswordEncrypted("");
            com.renlatix.utils.AppConfig.getInstance(context).setFingerprintsIdString("");
            com.renlatix.utils.AppConfig.getInstance(context).setFingerprintsLoginOpen(false);
        }
    }

    /**
     * 读取保存的指纹id
     *
     * @param context Context
     * @return int[]
     */
    public static int[] getFingerprintsIdList(@NonNull Context context) {
        String str = getFingerprintsIdString(context);
        int[] idList;
        // A stored string without a comma, including an empty one, yields no ids. Since toIdString
        // ends each id with a comma, even a single id such as "5," passes.
        if (TextUtils.isEmpty(str) || !str.contains(",")) {
            idList = new int[0];
        } else {
            // split drops the trailing empty piece, so "9,3," gives two ids; a piece that is not
            // an integer makes Integer.valueOf throw NumberFormatException.
            String[] s = str.split(",");
            idList = new int[s.length];
            for (int i = 0; i < idList.length; i++) {
                idList[i] = Integer.valueOf(s[i]);
            }
        }
        return idList;
    }

    /**
     * 读取保存的指纹id
     *
     * @param context Context
     * @return String
     */
    public static String getFingerprintsIdString(@NonNull Context context) {
        if (isMore) {
            return com.renlatix.utils.AppConfig.getInstance(context, idCard).getFingerprintsIdString();
        } else {
            return com.renlatix.utils.AppConfig.getInstance(context).getFingerprintsIdString();
        }
    }

    /**
     * 读取保存的登录密码
     *
     * @param context Context
     * @return String
     */
    public static String getLoginPassword(@NonNull Context context) {
        String encryptedPassword;
        if (isMore) {
            encryptedPassword = com.renlatix.utils.AppConfig.getInstance(context, idCard).getPasswordEncrypted();
        } else {
            encryptedPassword = com.renlatix.utils.AppConfig.getInstance(context).getPasswordEncrypted();
        }
        // A decryption failure is logged and falls through to an empty result, the same as when
        // nothing is saved.
        if (!TextUtils.isEmpty(encryptedPassword)) {
            try {
                String id = Utils.getId(context);
                return StringEncryptUtil.decrypt(encryptedPassword, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * 判断指纹有没有变化
     *
     * @param context Context
     * @param ids     int[]
     * @return boolean
     */
    public static boolean hasFingerprintsChanged(@NonNull Context context, @NonNull int[] ids) {
        // Returns false when no ids were saved. Otherwise a length difference, or any differing id
        // after sorting both sides, counts as a change.
        boolean hasChanged = false;
        if (hasFingerprintsIdSaved(context)) {
            int[] savedIds = getFingerprintsIdList(context);
            if (savedIds.length == ids.length) {
                sortDescending(savedIds);
                // Sorting in place reorders the caller's ids array too.
                sortDescending(ids);
                for (int i = 0, length = savedIds.length; i < length; i++) {
                    if (savedIds[i] != ids[i]) {
                        hasChanged = true;
                        break;
                    }
                }
            } else {
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    /**
     * 判断指纹id是否保存过
     *
     * @param context Context
     * @return boolean
     */
    public static boolean hasFingerprintsIdSaved(@NonNull Context context) {
        return !TextUtils.isEmpty(getFingerprintsIdString(context));
    }

    /**
     * 判断密码是否保存过
     *
     * @param context Context
     * @return boolean
     */
    public static boolean hasPasswordSaved(@NonNull Context context) {
        // The stored value is decrypted here, so a password that fails to decrypt also counts as
        // not saved.
        return !TextUtils.isEmpty(getLoginPassword(context));
    }

    /**
     * 保存指纹id
     *
     * @param ids int[]
     */
    public static void saveFingerprintsId(@NonNull Context context, @NonNull int[] ids) {
        // An empty id set saves nothing and leaves earlier ids in place; clearFingerprintsId is
        // what clears them.
        if (ids == null || ids.length == 0) {
            return;
        }
        // Sorting first, in the caller's array as well, stores the ids in the same order
        // hasFingerprintsChanged compares them in.
        sortDescending(ids);
        if (isMore) {
            com.renlatix.utils.AppConfig.getInstance(context, idCard).setFingerprintsIdString(toIdString(ids));
        } else {
            com.renlatix.utils.AppConfig.getInstance(context).setFingerprintsIdString(toIdString(ids));
        }
    }

    /**
     * 保存密码
     *
     * @param context  Context
     * @param password String
     */
    public static void saveLoginPassword(@NonNull Context context, @NonNull String password) {
        // An empty password is ignored rather than clearing the saved one, and an encryption
        // failure is logged with nothing stored.
        if (!TextUtils.isEmpty(password)) {
            try {
                String id = Utils.getId(context);
                password = StringEncryptUtil.encrypt(password, id);

                if (isMore) {
                    com.renlatix.utils.AppConfig.getInstance(context, idCard).setPasswordEncrypted(password);
                } else {
                    com.renlatix.utils.AppConfig.getInstance(context).setPasswordEncrypted(password);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
