/*
 * One navigation entry, with text and a selection flag, that starts empty and unselected.
 */
package com.lansara.weitaomi.bean;

public class SearchNaviInfo {

    public String content;
    public boolean isSele;

    public  SearchNaviInfo(){
        this.content = "";
        this.isSele = false;
    }
}
