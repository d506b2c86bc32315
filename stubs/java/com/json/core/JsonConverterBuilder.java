/* Stand-in for the JSON converter's builder: it hands on to Gson's. */
package com.json.core;

import com.google.gson.GsonBuilder;

public class JsonConverterBuilder {
    public JsonConverter create() {
        return new JsonConverter(new GsonBuilder().create());
    }
}
