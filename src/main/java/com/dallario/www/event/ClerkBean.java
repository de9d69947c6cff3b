/*
 * Mutable holder for two int values, statu and count; the constructor sets both and each setter
 * changes one.
 */
package com.dallario.www.event;

public class ClerkBean {
    private int statu;
    private int count;

    public ClerkBean(int statu, int count) {
        this.statu = statu;
        this.count = count;
    }


    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
