/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.lansara.weitaomi.bean;

public class RiceBallCategoryDetailsInfo {

}
