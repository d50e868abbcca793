/*
 * Return codes of verifyStoragePermissions: permission already granted, or a request launched.
 */
package com.lansara.weitaomi.utils.permission;

/**
 * @function:权限状态值
 */
public class PermissionState {
    public static final int ALREADY_EXISTING = 0;
    public static final int APPLYING = 1;
}
