/*
 * Stand-in for the vendor's version checker (cn.vs.versionchecklib): what the update dialog shows.
 */
package cn.vs.versionchecklib.model;

import android.app.Activity;

/**
 * Holds the update dialog's title, text, button label, download URL and optional activity; each
 * field stays null until set.
 */
public class UIData {
    private String title;
    private String content;
    private String rightBtnText;
    private Activity attachActivity;
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public Activity getAttachActivity() {
        return attachActivity;
    }

    public void setAttachActivity(Activity attachActivity) {
        this.attachActivity = attachActivity;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
