// Stand-in for the Kakao sign-in SDK's adapter (a sign-in service, not rebuilt): the app's
// KakaoSDKAdapter extends it and CommonApplication names its class.
package com.kakao.auth;

public class KakaoAdapter {
}
