/*
 * Subclass of the Kakao SDK's KakaoAdapter that adds only an empty constructor.
 */
package com.solnoren.kbbridge.util.sns;

import com.kakao.auth.KakaoAdapter;

public class KakaoSDKAdapter extends KakaoAdapter {

    public KakaoSDKAdapter() {
    }
}
