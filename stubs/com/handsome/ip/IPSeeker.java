/*
 * Stand-in for the IP location library (com.handsome.ip), which no registry serves. It reads the
 * address file of the given folder, a plain UTF-8 text file with one range a line:
 * "<first IPv4> <last IPv4> <place>" (lines starting with # are comments), and finds the place of
 * an IPv4 address in it.
 */
package com.handsome.ip;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class IPSeeker {

    private final List<String[]> ranges = new ArrayList<String[]>();

    /** Reads the file; throws when it is absent or unreadable. */
    public IPSeeker(String fileName, String dir) throws IOException {
        for (String line : Files.readAllLines(new File(dir, fileName).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                ranges.add(line.split("\\s+", 3));
            }
        }
    }

    /** The place of the address; its country is null when no range holds it. */
    public IPLocation getIPLocation(String ip) {
        long address = toLong(ip);
        for (String[] range : ranges) {
            if (address >= 0 && toLong(range[0]) <= address && address <= toLong(range[1])) {
                return new IPLocation(range.length > 2 ? range[2] : null);
            }
        }
        return new IPLocation(null);
    }

    private static long toLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        try {
            for (String part : parts) {
                value = value * 256 + Integer.parseInt(part);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return value;
    }
}
