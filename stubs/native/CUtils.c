/*
 * Stand-in for the app's native library "CUtils" (th.co.lorlelin.app.obfus.NativeConfig): each method
 * answers with a setting of this machine, the Java system property named beside it (see the README),
 * Base64-encoded as AppConfig and AppConfig2 expect. An unset property gives an empty value.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring setting(JNIEnv *env, const char *name) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    size_t length = strlen(text), out = 0;
    char *encoded = malloc(4 * ((length + 2) / 3) + 1);
    for (size_t i = 0; i < length; i += 3) {
        unsigned long block = (unsigned char) text[i] << 16;
        if (i + 1 < length) block |= (unsigned char) text[i + 1] << 8;
        if (i + 2 < length) block |= (unsigned char) text[i + 2];
        encoded[out++] = alphabet[(block >> 18) & 63];
        encoded[out++] = alphabet[(block >> 12) & 63];
        encoded[out++] = i + 1 < length ? alphabet[(block >> 6) & 63] : '=';
        encoded[out++] = i + 2 < length ? alphabet[block & 63] : '=';
    }
    encoded[out] = 0;
    (*env)->ReleaseStringUTFChars(env, value, text);
    jstring result = (*env)->NewStringUTF(env, encoded);
    free(encoded);
    return result;
}

#define SETTING(method, property) \
    JNIEXPORT jstring JNICALL Java_th_co_lorlelin_app_obfus_NativeConfig_##method(JNIEnv *env, jclass type) { \
        return setting(env, property); \
    }

SETTING(getSalt, "cutils.salt")
SETTING(getCAlgorithm, "cutils.algorithm")
SETTING(getCEncryptionAlgorithm, "cutils.encryptionAlgorithm")
SETTING(getCIV, "cutils.iv")
SETTING(getCKey, "cutils.key")
SETTING(getCAppVerLabel, "cutils.appVerLabel")
SETTING(getCXSITEId, "cutils.xsiteId")
SETTING(getCXSITELabel, "cutils.xsiteLabel")
SETTING(getCHttp, "cutils.http")
SETTING(getCDomain, "cutils.domain")
SETTING(getCApi, "cutils.api")
SETTING(getCPromo, "cutils.promo")
