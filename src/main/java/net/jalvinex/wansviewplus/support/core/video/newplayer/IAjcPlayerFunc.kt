/*
 * Declares the player's operations: lifecycle, playback with stream type and encryption, talk,
 * ptzCtrl, snapshots, recording, voice change, mute and quality change.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType

interface IAjcPlayerFunc {
    fun init()
    fun deInit()
    fun startPlay(streamType: Int, usingEncrypt: Boolean)
    fun stopPlay()
    fun startTalk()
    fun stopTalk()
    fun ptzCtrl(ptzCmd: Int, nSpeed: Int)
    fun takeSnapShot(path: String?, width: Int, height: Int): Boolean
    fun startRecord(path: String?): Boolean
    fun stopRecord(): Boolean
    fun changeSound(voiceType: VoiceType)
    fun mute(mute: Boolean): Int
    fun changeQuality(type: Int)
}
