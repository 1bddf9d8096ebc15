package com.dalnoza.rxhttp.model;

/**
 * An answer whose payload is a plain string.
 */
public class StringResult extends BaseResult<String> {
}
