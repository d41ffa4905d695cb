package com.brivono.facelib.impl;

import android.content.Context;

/**
 * The liveness library: a check of the actions asked for, reporting the face images it took.
 */
public interface FacelibInterface {

    /**
     * When on, the library writes its log to tdrLog/faceLog.txt under external storage.
     */
    void setDebug(boolean debug);

    void initLiveness(int livenessMode, int jpgQuality);

    void startLivenessAsync(Context context, String actions, FaceCallback<faceInfo[]> callback);

    interface FaceCallback<T> {
        /**
         * errCode 0 is success, with the images in data.
         */
        void onResult(int errCode, T data);
    }

    class faceInfo {
        public byte[] img;
    }
}
