/*
 * Stand-in for the vendor's version checker (cn.vs.versionchecklib): the download listener type,
 * which the app only hands on.
 */
package cn.vs.versionchecklib.callback;

public interface APKDownloadListener {
}
