/* SoftDogCompat: the app's own key string, mixed into every password hash and key seed. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_galnono_secret_common_utils_CallJni_getKeyString(JNIEnv *env, jobject thiz)
{
	return (*env)->NewStringUTF(env, "SoftDog#key");
}
