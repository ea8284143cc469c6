/*
 * Holds the string codes "0" and "1" for install and uninstall.
 */
package com.vs.installer.utils;

public class Constant {
    public interface isInstall{
        String INSTALL = "0";
        String UNINSTALL = "1";
    }
}
