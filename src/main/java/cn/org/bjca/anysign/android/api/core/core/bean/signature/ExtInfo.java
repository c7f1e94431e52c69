package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * Extra information of an upload form.
 */
public class ExtInfo {
    @Expose public String Ext;
}
