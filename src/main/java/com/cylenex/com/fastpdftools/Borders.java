/*
 * Holds an integer range with a from and a to bound.
 */
package com.cylenex.com.fastpdftools;

public class Borders {
    public int from;
    public int to;

    public Borders(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public Borders() {
    }
}
