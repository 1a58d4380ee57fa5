// Stand-in for OkGo's HttpParams: form fields and file fields (null values are skipped, as in OkGo).
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null || value == null) return;
        List<String> l = new ArrayList<>();
        l.add(value);
        urlParamsMap.put(key, l);
    }

    public void putFiles(String key, List<File> files) {
        if (key == null || files == null) return;
        List<File> l = fileParamsMap.get(key);
        if (l == null) fileParamsMap.put(key, l = new ArrayList<>());
        for (File f : files) if (f != null) l.add(f);
    }
}
