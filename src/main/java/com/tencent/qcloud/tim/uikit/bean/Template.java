/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.tencent.qcloud.tim.uikit.bean;

public class Template {
}
