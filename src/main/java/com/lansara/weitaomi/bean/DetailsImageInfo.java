/*
 * Declares no fields or methods.
 */
package com.lansara.weitaomi.bean;

public class DetailsImageInfo {
}
