package io.legado.app.bean;

/**
 * One dictionary entry of the server (Common/Common/getDicInfoByKey): its key, a label and the
 * value, such as the share link.
 */
public class ShareConfigBean {
    private String Key;
    private String Name;
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
