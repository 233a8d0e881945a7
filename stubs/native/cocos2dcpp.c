/* Stand-in for the game's native library (libcocos2dcpp): the two callbacks that the Java side
 * calls into the game. The game itself is not here, so each one just returns. */
#include <jni.h>

JNIEXPORT void JNICALL
Java_cn_fenvotor_PianoTilesDontStepWhitePianoTiles_SoundNotePlayer_onPreloadCompleted(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL
Java_cn_fenvotor_toolkit_FunctionLibrary_onBannerShow(JNIEnv *env, jclass cls) {
}
