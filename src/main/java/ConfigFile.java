/*
 * Keeps string settings in a Properties table backed by config.conf in the working directory. The
 * constructor creates the file when it is missing or loads it when present, and records which case
 * occurred. Each set rewrites the whole file from the in-memory table. Each get reloads the file
 * into that table before looking up the key. I/O errors are swallowed everywhere, so a failure
 * shows up only as a null result or an unsaved value.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigFile {

    /**
     * Static: all instances share one table, and each constructor replaces it with an empty one.
     */
    private static Properties props;
    OutputStream output = null;
    InputStream input = null;
    File myconfig;
    private boolean file_exists = false;

    public ConfigFile() {
        props = new Properties();
        try {
            myconfig = new File("config.conf");
            if (!myconfig.exists()) {
                myconfig.createNewFile();
                file_exists = false;
            } else {
                file_exists = true;
                input = new FileInputStream(myconfig);
                props.load(input);
                input.close();
            }
        } catch (IOException ex) {
        }
    }

    public void setProperty(String key, String value) {
        try {
            // Passing false truncates the file. Storing the whole table keeps the other keys,
            // because the table holds everything loaded or set so far.
            output = new FileOutputStream(myconfig, false);
            props.setProperty(key, value);
            props.store(output, null);
        } catch (IOException io) {
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String getProperty(String key) {
        String property = null;
        try {
            input = new FileInputStream(myconfig);
            // load adds and overwrites keys but never removes them, so a key deleted from the file
            // stays visible until a new ConfigFile replaces the table. A missing key or a failed
            // read returns null.
            props.load(input);
            property = props.getProperty(key);
        } catch (IOException io) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return property;
    }

    /**
     * Reflects whether the file existed at construction; it is not rechecked.
     */
    public boolean isExists() {
        return file_exists;
    }

    /**
     * Deletes only the file. The table keeps its values, and a later setProperty creates the file
     * again and writes them back.
     */
    public boolean DeleteFile() {
        return myconfig.delete();
    }

}
