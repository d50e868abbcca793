/*
 * Empty class with no fields or methods; it only declares the type.
 */
package com.lansara.weitaomi.bean;

public class MyPostInfo {
}
