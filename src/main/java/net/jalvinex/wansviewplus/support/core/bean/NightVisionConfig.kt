package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

//夜视设置
data class NightVisionConfig(
    var nightMode: String = "0",
    var colorWhenOff: String = "0"
) : Serializable
