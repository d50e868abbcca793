/*
 * Pairs an id with a double amount.
 */
package com.lansara.weitaomi.bean;

public class CommentsInfo{
        public double amount;
        public long id;
}
