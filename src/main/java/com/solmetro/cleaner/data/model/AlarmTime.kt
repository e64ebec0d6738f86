package com.solmetro.cleaner.data.model

/**
 * A battery level with the estimated time left on it.
 */
class AlarmTime(val level: Int, val hours: Int, val minutes: Int)
