/*
 * Callback that receives a ResultListener through accept, plus a list of FileItem entries or an
 * error text.
 */
package net.belrerix.sdk.callback;

import java.util.List;

import net.belrerix.sdk.file.FileItem;

public interface SignatureCallback extends GenericCallback<ResultListener> {
    void onItems(List<FileItem> items);

    void onError(String errMsg);
}
