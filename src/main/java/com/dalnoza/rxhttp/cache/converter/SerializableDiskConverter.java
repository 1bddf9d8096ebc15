package com.dalnoza.rxhttp.cache.converter;

/**
 * The disk cache's converter (Java serialization). The app only sets it; no request is cached.
 */
public class SerializableDiskConverter {
}
