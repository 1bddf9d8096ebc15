/*
 * Collects a request's text fields and upload files in insertion order. Text fields keep one value
 * per key: a later put replaces the value but keeps the key's first position. Files pile up in a
 * list per key, which fileList creates on first use. Numbers are stored as their string form, e.g.
 * 1.5f becomes "1.5".
 */
package com.dalnoza.rxhttp.model;

import com.dalnoza.rxhttp.body.UIProgressResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form fields of a request, and the files of an upload (several files may share one key).
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    /**
     * Merges another set into this one: its text values replace this set's values under the same
     * keys, and its files are added after any files already here, never replacing them.
     */
    public void put(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
        for (Map.Entry<String, List<FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            fileList(entry.getKey()).addAll(entry.getValue());
        }
    }

    public void put(Map<String, String> params) {
        urlParamsMap.putAll(params);
    }

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        urlParamsMap.put(key, String.valueOf(value));
    }

    public void put(String key, float value) {
        urlParamsMap.put(key, String.valueOf(value));
    }

    public void put(String key, File file, UIProgressResponseCallBack callBack) {
        // The part's file name defaults to the file's own name, without its directory.
        put(key, file, file.getName(), callBack);
    }

    public void put(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        fileList(key).add(new FileWrapper(file, fileName, callBack));
    }

    private List<FileWrapper> fileList(String key) {
        List<FileWrapper> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        return files;
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final UIProgressResponseCallBack callBack;

        FileWrapper(File file, String fileName, UIProgressResponseCallBack callBack) {
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }
    }
}
