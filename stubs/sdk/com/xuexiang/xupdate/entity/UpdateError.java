// Stand-in for XUpdate's UpdateError (not served): why a version check or download failed.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Exception {
}
