package net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs

/**
 * 语音类型
 */
enum class VoiceType {
    /**
     * One entry for each radio button in CameraVoiceView.
     */
    VOICE_ORIGIN, // 原声
    VOICE_UNCLE, // 大叔
    VOICE_FUNNY, // 搞怪
}
