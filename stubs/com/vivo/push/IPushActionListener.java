// Stands in for the vivo push SDK's result listener (com.vivo.push.IPushActionListener).
package com.vivo.push;

public interface IPushActionListener {
    /**
     * 0 when the action succeeded, else an error code.
     */
    void onStateChanged(int state);
}
