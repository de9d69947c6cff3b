// Stand-in for Matisse's Filter (not served): base of the app's pick filters; K is one kilobyte in bytes.
// Android's own picker does the picking here, and it applies no app filter.
package com.zhihu.matisse.filter;

public abstract class Filter {
    public static final int K = 1024;
}
