package app.push.service;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * The OPPO push service's answers: a registration ID on success becomes the push token of platform 3 (OPPO).
 */
public class HeytapCallback implements ICallBackResultService {

    @Override
    public void onRegister(int responseCode, String registerID) {
        if (responseCode == 0) {
            TokenManager.getInstance().updateToken(registerID, 3);
        }
    }
}
