/* Stand-in for the JSON converter the framework calls under this name: it hands on to Gson. */
package com.json.core;

import com.google.gson.Gson;

public class JsonConverter {
    private final Gson gson;

    JsonConverter(Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
