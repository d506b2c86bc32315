/* Stand-in for the upload client's request parameters (xUtils RequestParams under its
 * obfuscated name, not served): the files of a multipart body. */
package com.d.a.d;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class c {
    private final Map<String, File> files = new LinkedHashMap<>();

    /** addBodyParameter(key, file) */
    public void a(String key, File file) {
        files.put(key, file);
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
