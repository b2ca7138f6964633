package com.tordemex.konotor.ntp;

/**
 * The difference between network time and this device's clock, from one NTP exchange.
 * Integer.MIN_VALUE means no offset is known.
 */
public class NtpClock {

    private final long offset;

    public NtpClock(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }
}
