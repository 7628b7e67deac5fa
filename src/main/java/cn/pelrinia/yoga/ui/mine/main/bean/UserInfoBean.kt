/*
 * Holds one user's profile as an immutable data class; every field has a default, so an instance
 * can be built with no arguments.
 */
package cn.pelrinia.yoga.ui.mine.main.bean

data class UserInfoBean (
  val mallMemberId:String="",
  val id:String="",
  val imgUrl:String="",
  val name:String="",
  val sex:String="",
  val phone:String="",
  val birthDate:String="",
  val consultant:String="",
  val isTeacher:Boolean=false,
  val teacherId:String="",
  val level:Int=0,
  val validityDate:String="",    //卡内会员有效期
  val province:String="",
  val city:String="",
  val curIntegral:String="" //卡内积分
)
