// Stands in for the OPPO (Heytap) push SDK's result callback (com.heytap.msp.push.callback.ICallBackResultService):
// the members the stand-in SDK calls.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    /**
     * responseCode 0 with the device's registration ID, else an error code.
     */
    void onRegister(int responseCode, String registerID);
}
