/*
 * copy serializes the object into a byte array and deserializes it back, so every object the
 * original reaches must be Serializable.
 */
package util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copy of a Serializable object by writing it out and reading it back, so nested lists are
 * duplicated, not shared. Returns null when the object cannot be copied.
 */
public class DeepCopy {

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copy(T object) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(out);
            objectOut.writeObject(object);
            objectOut.flush();
            ObjectInputStream objectIn = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()));
            // Any failure, such as a field that is not serializable raising
            // NotSerializableException, is caught and turned into null, so callers have to check
            // for null.
            return (T) objectIn.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
