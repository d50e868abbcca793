/*
 * saveData has an empty body, so calling it does nothing.
 */
package com.lansara.weitaomi.ui.center.activity.model.databackup;

public class DataBackup {
    public static void saveData() {
    }

}
