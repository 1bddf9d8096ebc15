// Stands in for the IM SDK's custom element (com.tencent.imsdk.v2.V2TIMCustomElem): the app's JSON as bytes.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
