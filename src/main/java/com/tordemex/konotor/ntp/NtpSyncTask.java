/*
 * Measures how far the device clock is from a time server's clock in one UDP request and reply,
 * then publishes that offset through SdkInitializer. run() sends a 48-byte request and waits up to
 * five seconds for the reply. It reads the server's receive and transmit timestamps from the reply
 * and combines them with the local send and reply times. Any failure, such as a timeout, a bad
 * host or a bad port, is caught and logged, and no clock is set.
 */
package com.tordemex.konotor.ntp;

import com.tordemex.konotor.common.SdkInitializer;
import com.ralrolor.hotline.util.HotlineLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * One SNTP exchange (RFC 4330) with a time server; on success the offset becomes the SDK's clock.
 * Offline it only logs, and the device time stays in use.
 */
public class NtpSyncTask implements Runnable {

    /** System property naming the time server, "host" or "host:port". */
    public static final String NTP_SERVER = "konotor.ntp.server";
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // Without this timeout, receive() could block forever; with it, a missing reply throws
            // after 5000 ms and lands in the catch below.
            socket.setSoTimeout(5000);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // version 3, client mode
            // A value without a colon gives a one-element array, so the port falls back to the
            // standard NTP port 123.
            String[] server = System.getProperty(NTP_SERVER, "pool.ntp.org").split(":");
            InetAddress address = InetAddress.getByName(server[0]);
            int port = server.length > 1 ? Integer.parseInt(server[1]) : 123;
            long requestTime = System.currentTimeMillis();
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));
            // The reply is read into the same buffer, overwriting the request bytes.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            // Averages the two one-way differences. For example, sent at 1000 ms, server received
            // at 1500, server sent at 1510 and reply seen at 1100 gives ((500) + (410)) / 2 = 455,
            // so the server is 455 ms ahead of this device.
            long offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            SdkInitializer.setNtpClock(new NtpClock(offset));
        } catch (Exception e) {
            HotlineLog.info(SdkInitializer.TAG, "NTP sync failed: " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Reads a 64-bit NTP timestamp big-endian as 32 bits of seconds since 1900 and 32 bits of
     * binary fraction, then converts it to Unix milliseconds. Masking each byte with 0xff stops
     * sign extension. A fraction of 0x80000000 gives 500 ms.
     */
    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
        }
        return (seconds - SECONDS_1900_TO_1970) * 1000 + (fraction * 1000L >>> 32);
    }
}
