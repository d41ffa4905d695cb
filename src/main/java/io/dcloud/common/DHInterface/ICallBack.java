package io.dcloud.common.DHInterface;

/**
 * How a plug-in reports back to the runtime that loaded it.
 */
public interface ICallBack {
    void onCallBack(int type, Object data);
}
