// Stands in for the IM SDK's init options (com.tencent.imsdk.v2.V2TIMSDKConfig); the in-memory cloud needs none.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
