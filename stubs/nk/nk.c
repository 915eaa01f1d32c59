/*
 * Host-side stand-in for the phone's native library "nk" behind
 * com.galnolix.cocoontemplate.sml.Nk, so that the JVM under Robolectric can load it.
 * Each function returns its own name as the key name; the real library's strings are not here.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_galnolix_cocoontemplate_sml_Nk_tk(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "tk");
}

JNIEXPORT jstring JNICALL Java_com_galnolix_cocoontemplate_sml_Nk_acL(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "acL");
}
