/*
 * Shared constants: bundle and intent keys, a temp folder name, a user-cancel message, and
 * callback result codes (1 success, 0 fail). Two server codes are kept apart: 0 for a successful
 * response and 1 for a successful verification.
 */
package net.belrerix.sdk.common;

public class Contant {
    public static final String PROCESS_ID = "process_id";
    public static final String TEMP_ZIP_FILE_PATH = "temp_zip_file_path";
    public static final int CALLBACK_CODE_SUCCESS = 1;
    public static final int CALLBACK_CODE_FAIL = 0;

    public static final String TEMP_FOLDER_NAME = "on_site_signing_sdk_temp";
    public static final String CALLBACK_MESSAGE_USER_CANCEL = "用户取消";

    public static final String SDK_BUNDLE = "sdk_bundle";
    public static final String CALLBACK = "callback";
    public static final int SERVER_CODE_SUCCESS = 0;
    public static final int SERVER_VERIFY_SUCCESS = 1;
}
