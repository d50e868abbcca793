/*
 * Selects whether HttpMessage sends parameters as a GET query or a POST form body.
 */
package com.lansara.weitaomi.remote.http;

public enum HttpMethod {
    GET,
    POST,
}
