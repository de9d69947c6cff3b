/*
 * Holds a single read-only cause string, which the class never sets.
 */
package com.dallario.www.enitry;

public class RefundDataBean {

    private String cause;

    public String getCause() {
        return cause;
    }
}
