// Stand-in for Fast Android Networking's Priority (not served): request priorities; OkHttp does not order by them.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
