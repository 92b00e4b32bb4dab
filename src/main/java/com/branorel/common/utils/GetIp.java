/*
 * Walks the device's network interfaces in the order the platform lists them and returns the text
 * form of the first IPv4 address that is not loopback, or null when none is found.
 */
package com.branorel.common.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取本机IP地址
 */
public class GetIp {

    /**
     * 第一个非回环的IPv4地址，没有则返回 null
     */
    public static String getHostIP() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // The null check covers getNetworkInterfaces returning no enumeration; a
            // SocketException is only printed and also ends in null.
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
