// Stand-in for EasyHttp's BodyType (not served): how a server takes request parameters.
package com.hjq.http.model;

public enum BodyType {
    FORM, JSON
}
