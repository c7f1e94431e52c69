package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The seal objects of a snapshot, serialized to JSON and encrypted.
 */
public class SealSignObjList {
    @Expose private ArrayList<SealSignObj> list = new ArrayList<SealSignObj>();

    public void add(SealSignObj obj) {
        list.add(obj);
    }

    public ArrayList<SealSignObj> getList() {
        return list;
    }
}
