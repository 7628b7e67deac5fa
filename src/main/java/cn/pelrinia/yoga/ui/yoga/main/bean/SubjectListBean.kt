/*
 * Wraps the list of course groups, each a CourseListBean.
 */
package cn.pelrinia.yoga.ui.yoga.main.bean

data class SubjectListBean(val subjectList: List<CourseListBean>)
