import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the oscilloscope hardware, not the device's firmware. Reads the command bytes that
 * CommandsSender sends from standard input, logs each on standard error, and answers AE AF with a
 * frame of 500 samples (high byte first) of a 1 kHz sine of 1 V on 0.5 V DC.
 * Run as: java stubs/ScopeDevice.java (stubs/scope-device puts it behind a pseudo-terminal).
 */
public class ScopeDevice {

    static final String[] VOLTAGES = {"10mV", "20mV", "50mV", "100mV", "200mV", "500mV", "1V", "2V", "5V", "10V", "20V"};
    static final String[] TIMES = {"1uS", "2uS", "5uS", "10uS", "20uS", "50uS", "100uS", "200uS", "500uS",
        "1mS", "2mS", "5mS", "10mS", "20mS", "50mS", "100mS", "200mS", "500mS"};

    static InputStream in = new BufferedInputStream(System.in);
    static OutputStream out = new BufferedOutputStream(System.out);
    static String voltage = "1V", time = "1mS", input = "DC", sync = "none";
    static boolean rising = true;
    static int level = 128, zero = 128;
    static double start = 0;

    public static void main(String[] args) throws IOException {
        while (true) {
            int header = next();
            if (next() != header + 1) {
                log(String.format("unknown command %02X", header));
                continue;
            }
            switch (header) {
                case 0xAA -> {
                    voltage = range(VOLTAGES, next() - 0x32, voltage);
                    log("voltage " + voltage);
                }
                case 0xAC -> {
                    time = range(TIMES, next() - 0x14, time);
                    log("time " + time);
                }
                case 0xBA, 0xBC, 0xBE -> {
                    input = header == 0xBA ? "AC" : header == 0xBC ? "GND" : "DC";
                    log("input " + input);
                }
                case 0xCE -> {
                    sync = "none";
                    log("sync none");
                }
                case 0xCA -> {
                    sync = "auto";
                    rising = next() == 0x10;
                    log("sync auto " + edge());
                }
                case 0xCC -> {
                    sync = "level";
                    level = next();
                    rising = next() == 0x10;
                    log("sync level " + level + " " + edge());
                }
                case 0xDA -> {
                    zero = next();
                    log("zero " + zero);
                }
                case 0xAE -> {
                    log("samples");
                    sendFrame();
                }
                default -> log(String.format("unknown command %02X", header));
            }
        }
    }

    static int next() throws IOException {
        int b = in.read();
        if (b < 0) {
            System.exit(0);
        }
        return b;
    }

    static String edge() {
        return rising ? "rising" : "falling";
    }

    static void log(String line) {
        System.err.println(line);
    }

    static String range(String[] names, int index, String old) {
        return index >= 0 && index < names.length ? names[index] : old;
    }

    //"500mV" is 0.5, "2uS" is 0.000002
    static double value(String name) {
        double scale = name.contains("m") ? 1e-3 : name.contains("u") ? 1e-6 : 1;
        return Integer.parseInt(name.replaceAll("[^0-9]", "")) * scale;
    }

    static double volts(double t) {
        double dc = input.equals("DC") ? 0.5 : 0;
        return input.equals("GND") ? 0 : dc + Math.sin(2 * Math.PI * 1000 * t);
    }

    static int count(double volts) {
        long count = Math.round(zero * 16 + volts * 4095 / (10 * value(voltage)));
        return (int) Math.max(0, Math.min(4095, count));
    }

    //Starts the frame where the signal crosses the trigger, or a little later than the last one
    static void sendFrame() throws IOException {
        double step = value(time) / 50;
        double middle = input.equals("DC") ? 0.5 : 0;
        double crossing = sync.equals("auto") ? middle
                : (level * 4095.0 / 255 - zero * 16) * 10 * value(voltage) / 4095;
        double sine = crossing - middle;
        double frameStart = start;
        if (!sync.equals("none") && !input.equals("GND") && Math.abs(sine) <= 1) {
            double angle = rising ? Math.asin(sine) : Math.PI - Math.asin(sine);
            frameStart = angle / (2 * Math.PI * 1000);
        } else {
            start += 0.00013;
        }
        for (int i = 0; i < 500; i++) {
            int c = count(volts(frameStart + i * step));
            out.write(c >> 8);
            out.write(c & 0xff);
        }
        out.flush();
    }
}
