/*
 * Stand-in for the platform SDK's native library lysdk: it gives com.pelvavik.sdk.domain.DesDeclaration
 * the DES key and IV the SDK encrypts its requests with, and the key as chars. The values are this
 * stand-in's own; the platform server stand-in reads them through the same class.
 */
#include <jni.h>

static const jbyte des_key[8] = { 0x4d, 0x37, 0x71, 0x2b, 0x5a, 0x63, 0x38, 0x57 };
static const jbyte des_iv[8] = { 0x19, 0x6e, 0x2c, 0x73, 0x05, 0x48, 0x3a, 0x61 };

static jbyteArray new_bytes(JNIEnv *env, const jbyte *values, jsize n)
{
    jbyteArray array = (*env)->NewByteArray(env, n);
    if (array != NULL) {
        (*env)->SetByteArrayRegion(env, array, 0, n, values);
    }
    return array;
}

JNIEXPORT jbyteArray JNICALL Java_com_pelvavik_sdk_domain_DesDeclaration_getKeyValue(JNIEnv *env, jobject self)
{
    return new_bytes(env, des_key, sizeof des_key);
}

JNIEXPORT jbyteArray JNICALL Java_com_pelvavik_sdk_domain_DesDeclaration_getIv(JNIEnv *env, jobject self)
{
    return new_bytes(env, des_iv, sizeof des_iv);
}

/* The key again, one char per key byte. */
JNIEXPORT jcharArray JNICALL Java_com_pelvavik_sdk_domain_DesDeclaration_getK(JNIEnv *env, jobject self)
{
    jchar chars[8];
    jsize i;
    jcharArray array;

    for (i = 0; i < 8; i++) {
        chars[i] = (jchar) (unsigned char) des_key[i];
    }
    array = (*env)->NewCharArray(env, 8);
    if (array != NULL) {
        (*env)->SetCharArrayRegion(env, array, 0, 8, chars);
    }
    return array;
}
