// Stand-in for the JMLink SDK's JMLinkResponse (not served): receives the link the app was opened with.
package cn.jiguang.jmlinksdk.api;

public interface JMLinkResponse {
    void response(JMLinkResponseObj obj);
}
