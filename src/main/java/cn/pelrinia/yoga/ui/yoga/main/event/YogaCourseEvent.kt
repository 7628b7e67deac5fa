/*
 * Event carrying an optional subject id and a refresh flag.
 */
package cn.pelrinia.yoga.ui.yoga.main.event

data class YogaCourseEvent(val subjectId: String?, val refresh: Boolean)
