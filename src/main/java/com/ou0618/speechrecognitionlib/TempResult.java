/*
 * Holds one recognition result as plain fields with getters and setters, and no logic. Compared
 * with Result it has a var string and lacks pinyin, result_src and rec. It keeps the same res, eof
 * and the two wav-time ints.
 */
package com.ou0618.speechrecognitionlib;

public class TempResult {
    private String var;
    private int eof;
    private int processedWavTime;
    private String res;
    private int recvWavTime;

    public void setVar(String var) {
        this.var = var;
    }

    public String getVar() {
        return var;
    }

    public void setEof(int eof) {
        this.eof = eof;
    }

    public int getEof() {
        return eof;
    }

    public void setProcessedWavTime(int processedWavTime) {
        this.processedWavTime = processedWavTime;
    }

    public int getProcessedWavTime() {
        return processedWavTime;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getRes() {
        return res;
    }

    public void setRecvWavTime(int recvWavTime) {
        this.recvWavTime = recvWavTime;
    }

    public int getRecvWavTime() {
        return recvWavTime;
    }
}
