/*
 * Groups the app's shared constants into nested interfaces whose members are implicitly public
 * static final: install progress codes, APK states, event codes, load states, boot states, action
 * strings, cache keys and Android system property names.
 */
package com.vs.installer.bean;

/**
 * Codes are unique within each interface but not across them; LoadState.LOADING and
 * ApkState.WAIT_INSTALL are both 1, so a handler must know which set a code belongs to.
 */
public class Constant {

    public interface InstallState {
        int INSTALL_START = 20;
        int INSTALL_SUCCESS = 30;
        int INSTALL_FAIL = 40;
    }

    public interface ApkState {

        int DOWNLOADING = 0;
        int WAIT_INSTALL = 1;
        int HAS_INSTALLED = 3; //已安装
    }

    public interface Event {
        int HAS_FILE_DOWNLAODING = 12;
        int FILE_DOWNLOAD_ERROR = 13;
        //更新homepage
        int UPDATE_HOME_PAGE = 111;
        //更新已安装的应用程序
        int UPDATE_INSTALLED_APP = 100;
        int UPDATE_APP_CHANGED = 5;
        //更新app
        int UPDATE_DOWNLOAD_APP = 6;

        int APP_UPDATES = 8;

    }

    public interface LoadState {
        int LOADING = 1;
        int FINISHED_BY_HAS_DATA = 3;
        int FINISHED_BY_NO_DATA = 2;
        int LOAD_ERROR = 4;
    }

    public interface BootState {
        int FIRST_BOOT = 1;  //第一次启动
        int BOOT_AFTER_MASTER_CLEAR = 2; //恢复出厂设置后
    }

    public interface Action {
        String ACTION_INSTALL = "action_install";
        String SERVER_ACTIVITY_COMMUNICATION = "com.vsmarket.service_communication";
    }

    public interface CacheKey {
        String DEVICE_BOOT_STATE = "device_boot_state";
        String INSTALLED_APK_INFO = "installed_apk_info";

    }
    /**
     * Names of Android system properties; AppStoreApp reads SHOW_LOG and SERVER_URL through
     * SystemPropUtils, supplying its own defaults.
     */
    public interface SystemPropertyKey {
        String HW_VERSION = "persist.sys.lib.hwversion";
        String SHOW_LOG = "persist.sys.store.log";
        String CUSTOM = "persist.sys.store.custom";
        String SERVER_URL = "persist.sys.store.server";
        String BACKUP_SERVER_URL = "persist.sys.store.backup_server";
        String APK_UPDATE_URL = "persist.sys.store.apk_update";
        String AUTO_DOWNLOAD_STATE = "persist.sys.store.auto_download";
        String AUTO_CONFIG_STATE = "persist.sys.store.autoconf";
    }

    public interface SystemPropertyValue {

    }

}
