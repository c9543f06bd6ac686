/*
 * Stand-in for the app's missing native library "rest" (librest.so), which com.rest.WebServices
 * loads for every endpoint URL. This is not the original library: each native method here returns
 * <base><method name>, e.g. https://backend.example/rest/UserLoginUrl, where <base> is the Java
 * system property rest.base.url (default https://backend.example/rest/). The stand-in server
 * (stubs/server) answers these paths.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_BASE "https://backend.example/rest/"

/* Returns System.getProperty("rest.base.url", DEFAULT_BASE) + name as a new Java string. */
static jstring url(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, "rest.base.url");
    jstring fallback = (*env)->NewStringUTF(env, DEFAULT_BASE);
    jstring baseString = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, fallback);
    if ((*env)->ExceptionCheck(env) || baseString == NULL) return NULL;
    const char *base = (*env)->GetStringUTFChars(env, baseString, NULL);
    if (base == NULL) return NULL;
    size_t size = strlen(base) + strlen(name) + 1;
    char *text = malloc(size);
    jstring result = NULL;
    if (text != NULL) {
        strcpy(text, base);
        strcat(text, name);
        result = (*env)->NewStringUTF(env, text);
        free(text);
    }
    (*env)->ReleaseStringUTFChars(env, baseString, base);
    return result;
}

#define URL(name) \
    JNIEXPORT jstring JNICALL Java_com_rest_WebServices_##name(JNIEnv *env, jclass cls) { \
        (void) cls; \
        return url(env, #name); \
    }

URL(GetDomain)
URL(UserLoginUrl)
URL(UserRegisterUrl)
URL(UserResendOtpUrl)
URL(userVerifyOtp)
URL(forgotPasswordOtpSendUrl)
URL(forgotOtp)
URL(GetCmsUrl)
URL(getBetHistoryUrl)
URL(PlaceBatUrl)
URL(changePasswordUrl)
URL(GetSettingUrl)
URL(getSliderUrl)
URL(howToPlayUrl)
URL(getmarketListUrl)
URL(getBhavListUrl)
URL(forgotPasswordUpdateUrl)
URL(StarLineMarketListUrl)
URL(StarLineBetHistoryUrl)
URL(StarLinePlacebatUrl)
URL(StarLineBhavsUrl)
URL(PlaceBetExtraFiveGamesUrl)
URL(getExtraGameSetsUrl)
URL(PlaceBetStarLineUrl)
URL(UpdateNotiftionServicesUrl)
URL(PlayStoreVersionUrl)
URL(getNoticeBoardUrl)
URL(UpdatePaymentDetailsUrl)
URL(UpdateUserNameUrl)
URL(UserForgetResendOtpUrl)
URL(PlaceBatHalfSangamUrl)
URL(transferAmountUrl)
URL(recentResultUrl)
URL(getWalletHistoryUrl)
URL(getProfileDetailUrl)
URL(addAmountOnlineUrl)
URL(addWithdrawnRequestAdminUrl)
