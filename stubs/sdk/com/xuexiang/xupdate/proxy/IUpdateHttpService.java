// Stand-in for XUpdate's IUpdateHttpService (not served): the network layer an update checker is given. The app
// never starts a version check, so none of its calls is ever made and none is kept.
package com.xuexiang.xupdate.proxy;

public interface IUpdateHttpService {
}
