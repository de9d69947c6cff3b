// Stand-in for the JMLink SDK's JMLinkResponseObj (not served): the parameters of the link the app was
// opened with.
package cn.jiguang.jmlinksdk.api;

import java.util.Map;

public class JMLinkResponseObj {
    public final Map<String, String> paramMap;

    public JMLinkResponseObj(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }
}
