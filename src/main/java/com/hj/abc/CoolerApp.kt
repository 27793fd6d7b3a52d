package com.hj.abc

/** An installed app that the CPU cooler may stop. */
class CoolerApp(val packageName: String, val label: String)
