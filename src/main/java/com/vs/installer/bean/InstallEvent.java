/*
 * Carries an install result code and the package it concerns, as a public mutable pair.
 */
package com.vs.installer.bean;

public class InstallEvent {

    public int code ;

    public String packagename ;

    public InstallEvent(int code, String packagename) {
        this.code = code;
        this.packagename = packagename;
    }
}
