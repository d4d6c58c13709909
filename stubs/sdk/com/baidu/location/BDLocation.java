/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. One position
 * as LocationClient reports it: how it was obtained and its address.
 */
package com.baidu.location;

public class BDLocation {

    private final int locType;
    private final String addrStr;

    /**
     * locType: 61 from GPS, 161 from the network, 66 from a cached position; any other value
     * means no position (LocationClient uses 62).
     */
    public BDLocation(int locType, String addrStr) {
        this.locType = locType;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * The address of the position, or null when there is no position.
     */
    public String getAddrStr() {
        return addrStr;
    }
}
