package com.renlatix.signsdk;

import java.util.List;

public interface DownloadDialog$DownloadListner {
    public abstract void OnCancel();
    public abstract void OnOK(List<String> paramList);
    public abstract void OnError(List<String> paramList);
}
