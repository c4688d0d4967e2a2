/*
 * Stand-in for the MakSekure native library. KetchAdsService hands on the ad server's base URL
 * from the ADS_BASE_URL setting, or a loopback address of this machine when it is unset. It
 * decodes nothing.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_photo_maker_frames_skull_MitUtils_LoadMakSekure_KetchAdsService(JNIEnv *env, jobject self) {
    const char *url = getenv("ADS_BASE_URL");
    return (*env)->NewStringUTF(env, url != NULL && url[0] != '\0' ? url : "http://localhost:8080/");
}
