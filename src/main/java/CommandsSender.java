/*
 * Builds fixed byte commands for a serial-attached device and writes them one byte at a time
 * through a jssc SerialPort. Every command method first checks that the port is open, then writes
 * a two-byte prefix that identifies the command, followed by zero to two argument bytes. Voltage
 * and time ranges are chosen by exact string match. The port is held in a static field set by the
 * constructor, so all instances share the port given most recently, and a port must be supplied
 * before any method runs. Failures are printed to standard output and never reach the caller.
 */
import jssc.SerialPort;
import jssc.SerialPortException;

public class CommandsSender {

    /**
     * Static, so constructing another CommandsSender replaces the port used by every existing
     * instance.
     */
    private static SerialPort serialPort;

    /**
     * Stores the port as given. A null port makes every later method fail with
     * NullPointerException at the isOpened check, and no catch here handles that.
     */
    public CommandsSender(SerialPort Port) {
        serialPort = Port;
    }

    //Forms a command for serial port and sends it
    public void SwitchVoltage(String voltages) {
        // A closed port sends nothing and only prints a message, so callers cannot tell whether
        // the command went out.
        if (serialPort.isOpened()) {
            try {
                //Header
                serialPort.writeByte((byte) 0xAA);
                //Check
                serialPort.writeByte((byte) 0xAB);
                //Body
                switch (voltages) {
                    // Matching is exact and case-sensitive, so "1v" or " 1V" falls to the default.
                    // A null string throws NullPointerException from the switch, which the catch
                    // below does not cover. Body bytes rise by one per range, from 0x32 for 10mV
                    // to 0x3C for 20V.
                    case "10mV":
                        serialPort.writeByte((byte) 0x32);
                        break;
                    case "20mV":
                        serialPort.writeByte((byte) 0x33);
                        break;
                    case "50mV":
                        serialPort.writeByte((byte) 0x34);
                        break;
                    case "100mV":
                        serialPort.writeByte((byte) 0x35);
                        break;
                    case "200mV":
                        serialPort.writeByte((byte) 0x36);
                        break;
                    case "500mV":
                        serialPort.writeByte((byte) 0x37);
                        break;
                    case "1V":
                        serialPort.writeByte((byte) 0x38);
                        break;
                    case "2V":
                        serialPort.writeByte((byte) 0x39);
                        break;
                    case "5V":
                        serialPort.writeByte((byte) 0x3A);
                        break;
                    case "10V":
                        serialPort.writeByte((byte) 0x3B);
                        break;
                    case "20V":
                        serialPort.writeByte((byte) 0x3C);
                        break;
                    // An unmatched label sends the same byte as "1V", so an unknown label selects
                    // that range.
                    default:
                        serialPort.writeByte((byte) 0x38);
                        break;
                }
            } catch (SerialPortException ex) {
                // If a write fails after the prefix, the remaining bytes are not sent and the
                // exception is only printed.
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    //Forms command for serial port and sends it
    public void SwitchTime(String times) {
        if (serialPort.isOpened()) {
            try {
                // Same layout as SwitchVoltage: two prefix bytes, then one range byte. The range
                // bytes run from 0x14 to 0x25, one step per case in the order listed.
                serialPort.writeByte((byte) 0xAC);
                serialPort.writeByte((byte) 0xAD);
                switch (times) {
                    case "1uS":
                        serialPort.writeByte((byte) 0x14);
                        break;
                    case "2uS":
                        serialPort.writeByte((byte) 0x15);
                        break;
                    case "5uS":
                        serialPort.writeByte((byte) 0x16);
                        break;
                    case "10uS":
                        serialPort.writeByte((byte) 0x17);
                        break;
                    case "20uS":
                        serialPort.writeByte((byte) 0x18);
                        break;
                    case "50uS":
                        serialPort.writeByte((byte) 0x19);
                        break;
                    case "100uS":
                        serialPort.writeByte((byte) 0x1A);
                        break;
                    case "200uS":
                        serialPort.writeByte((byte) 0x1B);
                        break;
                    case "500uS":
                        serialPort.writeByte((byte) 0x1C);
                        break;
                    case "1mS":
                        serialPort.writeByte((byte) 0x1D);
                        break;
                    case "2mS":
                        serialPort.writeByte((byte) 0x1E);
                        break;
                    case "5mS":
                        serialPort.writeByte((byte) 0x1F);
                        break;
                    case "10mS":
                        serialPort.writeByte((byte) 0x20);
                        break;
                    case "20mS":
                        serialPort.writeByte((byte) 0x21);
                        break;
                    case "50mS":
                        serialPort.writeByte((byte) 0x22);
                        break;
                    case "100mS":
                        serialPort.writeByte((byte) 0x23);
                        break;
                    case "200mS":
                        serialPort.writeByte((byte) 0x24);
                        break;
                    case "500mS":
                        serialPort.writeByte((byte) 0x25);
                        break;
                    // Unknown labels send the same byte as "1mS".
                    default:
                        serialPort.writeByte((byte) 0x1D);
                        break;
                }
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    /**
     * Input-mode commands carry no argument, only their two prefix bytes.
     */
    public void SwitchInputToDc() {
        if (serialPort.isOpened()) {
            try {
                serialPort.writeByte((byte) 0xBE);
                serialPort.writeByte((byte) 0xBF);
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    /**
     * Differs from SwitchInputToDc only in its prefix bytes.
     */
    public void SwitchInputToAc() {
        if (serialPort.isOpened()) {
            try {
                serialPort.writeByte((byte) 0xBA);
                serialPort.writeByte((byte) 0xBB);
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    /**
     * Also a bare two-byte command with no argument.
     */
    public void SwitchInputToGnd() {
        if (serialPort.isOpened()) {
            try {
                serialPort.writeByte((byte) 0xBC);
                serialPort.writeByte((byte) 0xBD);
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    /**
     * Two bytes with no argument, like the input switches.
     */
    public void SwitchSyncToNone() {
        if (serialPort.isOpened()) {
            try {
                serialPort.writeByte((byte) 0xCE);
                serialPort.writeByte((byte) 0xCF);
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    /**
     * Writes three bytes: the prefix, then 0x10 when edge is true or 0x20 when it is false.
     */
    public void SwitchSyncToAuto(boolean edge) {
        if (serialPort.isOpened()) {
            try {
                if (edge) {
                    serialPort.writeByte((byte) 0xCA);
                    serialPort.writeByte((byte) 0xCB);
                    serialPort.writeByte((byte) 0x10);
                } else {
                    serialPort.writeByte((byte) 0xCA);
                    serialPort.writeByte((byte) 0xCB);
                    serialPort.writeByte((byte) 0x20);
                }
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    /**
     * Writes four bytes: the prefix, the level byte, then the same edge byte as SwitchSyncToAuto.
     */
    public void SwitchSyncToLevel(int level, boolean edge) {
        if (serialPort.isOpened()) {
            try {
                if (edge) {
                    serialPort.writeByte((byte) 0xCC);
                    serialPort.writeByte((byte) 0xCD);
                    // Only the low 8 bits of level are sent. For example, 300 & 0xff = 44, and -1
                    // becomes 0xFF, so level must stay within 0 to 255 to arrive unchanged.
                    serialPort.writeByte((byte) (level & 0xff));
                    serialPort.writeByte((byte) 0x10);
                } else {
                    serialPort.writeByte((byte) 0xCC);
                    serialPort.writeByte((byte) 0xCD);
                    serialPort.writeByte((byte) (level & 0xff));
                    serialPort.writeByte((byte) 0x20);
                }
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    /**
     * Three bytes: the prefix plus one level byte, truncated to 8 bits the same way as in
     * SwitchSyncToLevel.
     */
    public void SetZeroLevel(int level) {
        if (serialPort.isOpened()) {
            try {
                serialPort.writeByte((byte) 0xDA);
                serialPort.writeByte((byte) 0xDB);
                serialPort.writeByte((byte) (level & 0xff));
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

    //Requests the ADC samples from the device
    public void GetAdcResult() {
        // Only writes the two-byte request. Nothing is read back here, so the reply has to be read
        // from the port separately.
        if (serialPort.isOpened()) {
            try {
                serialPort.writeByte((byte) 0xAE);
                serialPort.writeByte((byte) 0xAF);
            } catch (SerialPortException ex) {
                System.out.println(ex);
            }
        } else {
            System.out.println("Not connected to COM!");
        }
    }

}
