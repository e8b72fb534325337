/*
 * Finds a local IPv4 address as text. It uses the Wi-Fi address when Wi-Fi is on and has one.
 * Otherwise it takes the first non-loopback 4-byte address found across all network interfaces,
 * and if there is none it returns an empty string.
 */
package com.fennelin.jzservercord.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class CameraProvider {

    //本机IP：连着WiFi时取WiFi地址，否则取第一个非回环的IPv4地址
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            // Zero means Wi-Fi is enabled but has no address yet, so the code falls through to the
            // interface scan.
            if (ip != 0) {
                // WifiManager puts the first octet in the low byte, so the octets are read from
                // low to high: 0x0101A8C0 becomes 192.168.1.1.
                return String.format(Locale.US, "%d.%d.%d.%d",
                        ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
            }
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
