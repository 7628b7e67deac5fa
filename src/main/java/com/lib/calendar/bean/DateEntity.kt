package com.lib.calendar.bean

import lib.calendar.base.bean.DayBean

/** The week strip's adapter names the calendar library's day item DateEntity: it is DayBean. */
typealias DateEntity = DayBean
