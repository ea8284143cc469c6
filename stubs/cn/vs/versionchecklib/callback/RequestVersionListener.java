/*
 * Stand-in for the vendor's version checker (cn.vs.versionchecklib): the request's listener.
 */
package cn.vs.versionchecklib.callback;

import cn.vs.versionchecklib.model.UIData;

public interface RequestVersionListener {
    /** Gets the answer's body; the UIData returned, if any, is shown. */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
