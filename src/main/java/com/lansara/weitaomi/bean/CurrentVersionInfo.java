/*
 * Version record with link, platform, name, description, size, numeric code and status; strings
 * start empty.
 */
package com.lansara.weitaomi.bean;

public class CurrentVersionInfo{

    public long id;
    public long createTime;
    public String link ="";
    public String platform="";
    public String version="";
    public String versionDesc="";
    public String versionSize="";
    public int versionCode;
    public int status;
  }
