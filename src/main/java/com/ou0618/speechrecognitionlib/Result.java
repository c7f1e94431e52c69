/*
 * Holds one recognition result as plain fields with getters and setters, and does no work of its
 * own. Its result_src and rec fields share names with the keys that SpeechRecognition's text
 * handler looks for inside a message's "result" object, and eof, processedWavTime and recvWavTime
 * are kept as ints.
 */
package com.ou0618.speechrecognitionlib;

public class Result {
    private String pinyin;
    private String result_src;
    private String res;
    private String rec;
    private int processedWavTime;
    private int recvWavTime;
    /**
     * Stored as an int rather than a boolean, so any value passes through unchanged.
     */
    private int eof;

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setResult_src(String result_src) {
        this.result_src = result_src;
    }

    public String getResult_src() {
        return result_src;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getRes() {
        return res;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public String getRec() {
        return rec;
    }

    public void setProcessedWavTime(int processedWavTime) {
        this.processedWavTime = processedWavTime;
    }

    public int getProcessedWavTime() {
        return processedWavTime;
    }

    public void setRecvWavTime(int recvWavTime) {
        this.recvWavTime = recvWavTime;
    }

    public int getRecvWavTime() {
        return recvWavTime;
    }

    public void setEof(int eof) {
        this.eof = eof;
    }

    public int getEof() {
        return eof;
    }
}
