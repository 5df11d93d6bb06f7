/**
 * Maps the same range labels that CommandsSender sends to scale factors for readings. Each voltage
 * factor is ten times the per-division setting in volts divided by 4095, so a full 12-bit sample
 * times the factor spans ten divisions; for 1V, 4095 × 0.002442002 ≈ 10. Each time factor is the
 * per-division setting in microseconds divided by 50, the pixel width of one MyGraph division,
 * with millisecond labels written in microseconds, so 1mS gives 1000 / 50 = 20. Unmatched labels
 * return 1 for either kind, and a null label throws NullPointerException from the switch.
 */
public class TimeAndVoltageMultiplier {

    public float getVoltageMultiplier(String voltageOnDiv) {
        float voltageMultiplier;
        switch (voltageOnDiv) {
            case "10mV":
                voltageMultiplier = 2.442e-05f;
                break;
            case "20mV":
                voltageMultiplier = 4.884e-05f;
                break;
            case "50mV":
                voltageMultiplier = 0.0001221f;
                break;
            case "100mV":
                voltageMultiplier = 0.0002442f;
                break;
            case "200mV":
                voltageMultiplier = 0.0004884f;
                break;
            case "500mV":
                voltageMultiplier = 0.001221001f;
                break;
            case "1V":
                voltageMultiplier = 0.002442002f;
                break;
            case "2V":
                voltageMultiplier = 0.004884004f;
                break;
            case "5V":
                voltageMultiplier = 0.012210012f;
                break;
            case "10V":
                voltageMultiplier = 0.024420025f;
                break;
            case "20V":
                voltageMultiplier = 0.04884005f;
                break;
            default:
                voltageMultiplier = 1;
                break;
        }
        return voltageMultiplier;
    }

    public float getTimeMultiplier(String timeOnDiv) {
        float timeMultiplier;
        switch (timeOnDiv) {
            case "1uS":
                timeMultiplier = 1.0f / 50.0f;
                break;
            case "2uS":
                timeMultiplier = 2.0f / 50.0f;
                break;
            case "5uS":
                timeMultiplier = 5.0f / 50.0f;
                break;
            case "10uS":
                timeMultiplier = 10.0f / 50.0f;
                break;
            case "20uS":
                timeMultiplier = 20.0f / 50.0f;
                break;
            case "50uS":
                timeMultiplier = 50.0f / 50.0f;
                break;
            case "100uS":
                timeMultiplier = 100.0f / 50.0f;
                break;
            case "200uS":
                timeMultiplier = 200.0f / 50.0f;
                break;
            case "500uS":
                timeMultiplier = 500.0f / 50.0f;
                break;
            case "1mS":
                timeMultiplier = 1000.0f / 50.0f;
                break;
            case "2mS":
                timeMultiplier = 2000.0f / 50.0f;
                break;
            case "5mS":
                timeMultiplier = 5000.0f / 50.0f;
                break;
            case "10mS":
                timeMultiplier = 10000.0f / 50.0f;
                break;
            case "20mS":
                timeMultiplier = 20000.0f / 50.0f;
                break;
            case "50mS":
                timeMultiplier = 50000.0f / 50.0f;
                break;
            case "100mS":
                timeMultiplier = 100000.0f / 50.0f;
                break;
            case "200mS":
                timeMultiplier = 200000.0f / 50.0f;
                break;
            case "500mS":
                timeMultiplier = 500000.0f / 50.0f;
                break;
            default:
                timeMultiplier = 1;
                break;
        }
        return timeMultiplier;
    }
}
