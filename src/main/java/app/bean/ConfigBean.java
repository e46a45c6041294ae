package app.bean;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The book sources as the server sends them (Common/Common/getCartoonList): a top-level JSON array
 * of source objects, kept as JSON so that serializing it again gives the same array to import.
 */
public class ConfigBean extends ArrayList<JsonObject> {
    private static final long serialVersionUID = 1L;
}
