/*
 * Holds one frame's seven values by position: analysis copies them in, and the getters give them
 * back unchanged.
 */
package com.obletro.oldmen.bluetooth;

/**
 * 体温计一帧数据 (去掉首字节 FE 后的 7 个字节)：帧头、类型、状态、高字节、低字节、0D、0A。
 */
public class Data {
    private int head;
    private int dataone;
    private int datatwo;
    private int three;
    private int four;
    private int five;
    private int six;

    /** Reads the 7 values in frame order. */
    public void analysis(int[] data) {
        // data must have at least 7 entries or an ArrayIndexOutOfBoundsException is thrown;
        // entries after the seventh are ignored.
        head = data[0];
        dataone = data[1];
        datatwo = data[2];
        three = data[3];
        four = data[4];
        five = data[5];
        six = data[6];
    }

    public int getHead() {
        return head;
    }

    public int getDataone() {
        return dataone;
    }

    public int getDatatwo() {
        return datatwo;
    }

    public int getThree() {
        return three;
    }

    public int getFour() {
        return four;
    }

    public int getFive() {
        return five;
    }

    public int getSix() {
        return six;
    }
}
