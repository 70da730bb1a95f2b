/*
 * Serializable result holder with four lists: key-value pairs with tags, plain names, named groups
 * and named lists of strings. NamedGroup and NamedList have the same shape.
 */
package app.liveness;

import java.io.Serializable;
import java.util.List;

public class LivenessResult implements Serializable {
    public List<NamedPair> pairs;
    public List<String> names;
    public List<NamedGroup> groups;
    public List<NamedList> lists;

    public static class NamedPair implements Serializable {
        public String key;
        public String value;
        public List<String> tags;
    }

    public static class NamedGroup implements Serializable {
        public String name;
        public List<String> values;
    }

    public static class NamedList implements Serializable {
        public String name;
        public List<String> values;
    }
}
