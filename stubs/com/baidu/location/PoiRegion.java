// Stand-in for the Baidu location SDK (com.baidu.location.PoiRegion): the named area a position lies in.
package com.baidu.location;

public class PoiRegion {
    final String name;

    public PoiRegion(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
