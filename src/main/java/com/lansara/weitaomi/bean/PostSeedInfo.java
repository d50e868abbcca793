/*
 * Empty class with no fields or methods of its own.
 */
package com.lansara.weitaomi.bean;

public class PostSeedInfo {
}
