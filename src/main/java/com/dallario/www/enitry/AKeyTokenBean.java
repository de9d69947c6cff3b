/*
 * Serializable holder for a response with an int code, a message, and a nested DataDTO that
 * carries a mobile string.
 */
package com.dallario.www.enitry;

import java.io.Serializable;

public class AKeyTokenBean implements Serializable {

    public int code;
    public DataDTO data;
    public String msg;

    public static class DataDTO implements Serializable{

        public String mobile;
    }


}
