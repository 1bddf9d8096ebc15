// Stands in for the IM SDK's text element (com.tencent.imsdk.v2.V2TIMTextElem).
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
