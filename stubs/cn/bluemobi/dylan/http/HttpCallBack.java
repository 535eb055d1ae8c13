// Stand-in for the maker's http library: the answer callback of Http.
package cn.bluemobi.dylan.http;

import java.util.Map;

public abstract class HttpCallBack {
    /** Called with the answer's "data" object when the status is "0" or "2". */
    public abstract void netOnSuccess(Map<String, Object> data);

    /** Called after every outcome. */
    public void netOnFinish() {
    }
}
