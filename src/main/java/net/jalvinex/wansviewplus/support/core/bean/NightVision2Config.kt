package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

//夜视设置
data class NightVision2Config(

    var nightMode: String = "0",
    var ledMode: String = "0"

) : Serializable
