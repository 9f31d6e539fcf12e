/*
 * Stand-in for the app's native constants library (javaappconst), which is not part of this project.
 * AppConstJni.getConsts() returns the text of the environment variable APP_CONSTS, entries
 * "key__value" joined by "||", or "" when it is unset. It holds no constants of its own.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_tordevo_sys_jni_AppConstJni_getConsts(JNIEnv *env, jobject self)
{
	const char *consts = getenv("APP_CONSTS");
	return (*env)->NewStringUTF(env, NULL == consts ? "" : consts);
}
