package cn.pelrinia.yoga.ui.mine.wallet.bean

/**
 * 钱包课程
 */
data class MineWalletCourseBean (
    val courseId: String = "",
    val imgUrl: String = "",
    val name: String = "",
    val createDate: String = "",
    val price: String = ""
)
