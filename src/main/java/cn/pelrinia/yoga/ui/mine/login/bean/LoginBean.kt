/*
 * Plain holder of six immutable string fields (token, ids, name, image URL, phone), each
 * defaulting to an empty string.
 */
package cn.pelrinia.yoga.ui.mine.login.bean

class LoginBean(val token:String="",
                val mallMemberId:String="",
                val userId:String="",
                val name:String="",
                val imgUrl:String="",
                /**
                 * 我的手机号
                 */
                val phone:String=""
)
